package app.dispatch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.bdb.UnDrmHelper;
import com.garvirio.crema.module.db.object.BookAnnotation;

import android.support.v4.media.session.q;
import app.background.CommonUtils;
import app.gesture.GestureHelper;
import app.book.query.BookInfoBundle;
import app.reader.PageController;
import app.reader.annotation.AnnotationManager;
import app.reader.render.ChapterWebView;
import app.reader.render.JsHighlightCallback;
import app.reader.render.ReaderSession;
import app.viewer.gesture.MultiGestureListener;
import app.viewer.state.ScrollState;
import epub.render.BookRenderController;
import kr.co.belrolor.ebook.data.EbookConfig;
import kr.co.belrolor.epubreader.definition.FontStyle;
import kr.co.belrolor.epubreader.definition.LayerRegistry;
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity;
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadOnBookActions;
import storage.BookDbHolder;
import task.Task;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * The open EPUB book's controller (the activity's bookCtrl): it holds the book, its spine and table
 * of contents (pageInfoStore), the engine position (epubEngine, whose w0 is the page layer), the
 * display mode's renderController, the annotations (dictionaryManager) and the touch and
 * selection state, and it moves between pages and chapters for the screens and menus.
 */
public class ViewerController {
    public final ReadONBookRenderActivity hostActivity;
    public BookInfoBundle bookInfo;
    public final ReaderEngine epubEngine = new ReaderEngine();
    public final PageController pageController = new PageController();
    public BookRenderController renderController;
    public LayerRegistry pageInfoStore;
    public AnnotationManager dictionaryManager;
    // The selection popup (the activity's memoController is the same one).
    public final popup.PopupHolder selectionPopup;
    public BookDbHolder dbConnector;
    public UnDrmHelper drmHelper;
    public Object databaseSet;
    public Object readerSettings;
    public String chapterId;
    public ReadOnBookActions bookActions;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Handler renderHandler;
    public final View contentView;
    public final View pageFrame;
    public final SelectionRectParser pageRenderer;
    public final ScrollState scrollState = new ScrollState();
    public LinkedBlockingQueue<Runnable> messageQueue;
    public Thread messageThread;
    public Runnable pendingRunnable;
    public Runnable pendingLongPress;
    // Where the touch path posts its waiting runnables: the main thread.
    public Handler postTarget = handler;
    public Object pendingHighlight;
    public String lastSelection;
    public GestureDetector gestureDetector;
    public Object selectionHelper;
    public float density;
    public int gestureState;
    public int touchRegion;
    public int touchSlop;
    public boolean isSingleMode;
    public boolean isTapAllowed;
    public boolean isBusy;
    public boolean isRunning;
    public boolean skipTap;
    public boolean swipeStarted;
    public boolean selectionReady;
    public ScaleGestureDetector scaleDetector;
    public float zoomScale = 1.0f;
    public int topInset;
    public int selectionCount;
    // True while the reader is in text-selection mode.
    public boolean selectionMode;
    public int pageRefreshDelay;
    public boolean locked;
    public boolean downSeen;
    public boolean touching;
    public boolean moving;
    public boolean pendingTap;
    public boolean pendingFlag;
    public boolean longPressHandled;
    public boolean skipNextUp;
    public boolean scaleInProgress;
    public boolean selectionActive;
    public boolean selectionStarted;
    public boolean selectionMoved;
    public boolean selectionFinished;
    public boolean highlightPending;
    public boolean highlightShown;
    public boolean resultReceived;
    public boolean dialogShowing;
    public boolean restoring;
    public boolean isCheckedBookMark;
    public boolean isFixedLayout;
    public boolean twoPageEnabled;
    public boolean paginationPortraitEnabled = true;
    // The book is laid out in vertical writing (the menu then takes its vertical form).
    public boolean isVertical;
    // The text selection's handles and mode; the touch path moves them.
    public final SelectionHandler state = new SelectionHandler(this);
    public boolean hasSelection;
    public boolean selectionEnabled = true;
    public boolean pendingOpen;
    // How far below a handle a touch still grabs it, in px.
    public int handleOffset;
    public Runnable pendingAction;
    // The touch path the page area and its chapter pages hand their touches to.
    public TouchDispatcher pageTouch;

    public ViewerController(ReadONBookRenderActivity activity, View contentView, View pageFrame,
                            SelectionRectParser pageRenderer, Handler renderHandler, BookInfoBundle bookInfo) {
        this.hostActivity = activity;
        this.activity = activity;
        this.contentView = contentView;
        this.pageFrame = pageFrame;
        this.pageRenderer = pageRenderer;
        this.renderHandler = renderHandler;
        this.bookInfo = bookInfo;
        this.density = activity.getResources().getDisplayMetrics().density;
        this.epubEngine.w0 = pageController;
        this.pageController.activity = activity;
        // The page layer counts into the engine's table: one set of per-chapter page counts for the book.
        this.pageController.settings = epubEngine.pageTable;
        // The page layer's parts: the page loader, the pool of chapter pages in the page area, the
        // counting view and the listeners.
        this.pageController.setup(this, (android.view.ViewGroup) contentView);
        // The display mode's controller starts in mode 0 (the touch navigator over the page frame);
        // setMode(1) later builds the render engine from the same parts.
        this.renderController = createRenderController(activity, pageFrame);
        this.dictionaryManager = new AnnotationManager(this);
        this.selectionPopup = new popup.PopupHolder(activity);
        this.cancelState = new CancelState(selectionPopup);
        this.bookActions = activity.getMenuController();
        this.handleOffset = Math.round(20 * density);
        this.state.handleHeight = Math.round(30 * density);
        // No handles yet: empty rects, which the touch path tests on every down.
        this.state.startRect = new android.graphics.Rect();
        this.state.endRect = new android.graphics.Rect();
        // The touch path: the dispatcher hands each event to the gesture and scale detectors.
        GestureHelper helper = new GestureHelper(this);
        this.gestureDetector = new GestureDetector(activity, new MultiGestureListener(1, helper));
        this.scaleDetector = new ScaleGestureDetector(activity, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                scaleInProgress = true;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomScale *= detector.getScaleFactor();
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                scaleInProgress = false;
            }
        });
        this.pageTouch = new TouchDispatcher(0, helper);
        contentView.setOnTouchListener(pageTouch);
        bindPageTouch();
        // The message thread runs the work queued on messageQueue (the activity creates the queue
        // and starts the thread on first use); release() interrupts it.
        this.messageThread = new Thread(() -> {
            try {
                while (true) {
                    messageQueue.take().run();
                }
            } catch (InterruptedException e) {
            }
        });
    }

    /**
     * The chapter pages lie over the page area: the pool's pages (paged mode) and the list's rows
     * (scroll mode, ChapterAdapter) hand their touches to the same path.
     */
    private void bindPageTouch() {
        if (pageController.bookAdapterState != null) {
            for (ReaderSession page : pageController.bookAdapterState.pages) {
                page.webView.setOnTouchListener(pageTouch);
            }
        } else {
            pageController.pageAdapter.bookProvider = pageTouch;
        }
    }

    private BookRenderController createRenderController(ReadONBookRenderActivity activity, View frame) {
        BookRenderController controller = new BookRenderController();
        controller.renderActivity = activity;
        controller.pageContainer = (android.view.ViewGroup) frame;
        controller.touchSession = epubEngine;
        controller.pageListener = new PageTurnTracker();
        controller.renderer = new epub.render.PageTouchNavigator();
        controller.renderer.bind(activity, frame, epubEngine, controller.pageListener);
        return controller;
    }

    /**
     * The page-turn callback of the display modes: a turn past the book's last or first page shows
     * the edge page's number; a position change or a laid-out page brings the page number up to date.
     */
    public final class PageTurnTracker extends epub.render.ExchangeTracker {
        PageTurnTracker() {
            host = hostActivity;
            controller = ViewerController.this;
        }

        @Override
        public void onBoundaryReached(boolean forward) {
            updateCurrentPage(!forward);
        }

        @Override
        public void onPositionChanged(int index, int chapter, int page) {
            // The engine stands where the page shown is (page counted from 1), after a turn or a jump.
            epubEngine.chapterIndex = chapter;
            epubEngine.pageIndex = Math.max(page - 1, 0);
            updateCurrentPage(index == 0);
            // The page shown tells where it starts (in scroll mode the screen shown, as on pause): the
            // reading position is kept in the sync record (progressSaver), where a reopen, the font
            // dialog and a switch of reading mode take it up.
            positionStore.save(false, new ReaderTask(epubEngine.J(), 0, ViewerController.this));
            // A step the reader left for the page shown (read-aloud going on in the next chapter)
            // runs once that page is laid out (idle), as the page turner's own pending action does.
            Runnable action = hostActivity.getPendingAction();
            app.reader.render.PageRenderManager pages = pageController.bookAdapterState;
            if (action != null && (pages == null || pages.isCurrentPageIdle())) {
                hostActivity.getTtsHandler().postDelayed(action, 100L);
            }
        }

        @Override
        public void onLayout(int chapter, int page) {
            updateCurrentPage(false);
        }
    }

    /** The reading position as the screens and read-aloud ask for it. */
    public final class PageState {
        /** The spine index of the chapter shown. */
        public int currentIndex() {
            return epubEngine.J();
        }

        /** The index of the page shown. */
        public int currentPage() {
            return getCurrentPageIndex();
        }

        /** Brings the page number and title up to date (1: on the first page of a book). */
        public void update(int mode) {
            updateCurrentPage(mode == 1);
        }
    }

    public final PageState pageState = new PageState();

    /** Keeps the reading position: the page shown reports where it stands (an XPath) to the task. */
    public final class PositionStore {
        public void save(boolean vertical, Task task) {
            // In scroll mode the row of the chapter shown (the engine's chapter, which the task keeps
            // the place under: the next row once its top passes the list's middle).
            android.widget.ListView list = pageController.bookAdapterState == null ? pageController.pageList : null;
            ReaderSession page = list != null ? pageController.getPageAt(epubEngine.J()) : pageController.getCurrentPage();
            if (page != null) {
                // In scroll mode the row tells what stands at the list's top: how far the list is
                // scrolled past the row's top (0 for a row below the top), in the page's own units.
                android.view.View row = list != null ? list.getChildAt(epubEngine.J() - list.getFirstVisiblePosition()) : null;
                float scale = pageController.pageScale > 0 ? pageController.pageScale : 1f;
                page.webBridge.evaluate("Eywa.onGetCurrentScrollXPath", new JsHighlightCallback(page.bridge, task, 3),
                        (int) ((row != null ? Math.max(-row.getTop(), 0) : pageTracker.getScrollOffset()) / scale));
            }
        }
    }

    public final PositionStore positionStore = new PositionStore();

    /** Runs page work on the main thread, after the e-paper refresh delay when delayed. */
    public final class PageQueue {
        public void schedule(boolean delayed, Runnable task) {
            handler.postDelayed(task, delayed ? Math.max(pageRefreshDelay, 0) : 0);
        }
    }

    public final PageQueue pageQueue = new PageQueue();

    /** The font settings the book is laid out with: the activity's current style. */
    public final class FontSettings {
        public FontStyle currentStyle() {
            return hostActivity.getCurFontStyle();
        }
    }

    public final FontSettings fontSettings = new FontSettings();

    /** Takes the reader to annotations picked from the lists. */
    public final class PageNavigator {
        /** Opens the chapter at the annotation's start ("path:offset"). */
        public void insertAnnotation(int chapterIndex, String startKey, String endKey, String annotationId,
                                     boolean select) {
            goToAnchor(chapterIndex, startKey);
        }
    }

    public final PageNavigator pageNavigator = new PageNavigator();

    /**
     * Asks the page shown for the page number of an XPath in its chapter (chapterPath); the number
     * (as text) goes to the task, -1 when no page is shown.
     */
    public final void getPageNumberByXPath(String xPath, String chapterPath, Task task) {
        ReaderSession page = pageController.getCurrentPage();
        if (page == null || xPath == null) {
            task.result = "-1";
            task.run();
            return;
        }
        page.webBridge.evaluate("TTSCalc.pageOf", new JsHighlightCallback(page.bridge, task, 3), xPath);
    }

    /** Back from the background: the page number and the current chapter's annotations are drawn again. */
    public final void restorePageState() {
        if (isReady()) {
            updateCurrentPage(false);
            refreshAnnotations();
        }
    }

    /** Shows the colour buttons of the memo or highlight popup (change colour). */
    public final void scrollToHighlight() {
        popup.PopupHolder holder = hostActivity.memoController;
        android.widget.PopupWindow window = holder != null ? holder.popupWindow : null;
        if (window != null) {
            View colors = window.getContentView().findViewById(kr.co.belrolor.epubreader.R.id.selection_popup_colors);
            if (colors != null) {
                colors.setVisibility(View.VISIBLE);
            }
        }
    }

    /** The selection helper is the viewer's selection handler; it is ready from the first long press. */
    public final void prepareSelection() {
        selectionHelper = state;
        selectionReady = true;
    }

    /** Opens the reader's databases; the book itself opens in openBook. */
    public final void load() {
        if (dbConnector == null) {
            dbConnector = new BookDbHolder(hostActivity);
        }
    }

    /** Takes the book and reads its spine and table of contents. */
    public final void loadBook(BookInfoBundle book) {
        bookInfo = book;
        load();
        pageInfoStore = null;
        new ReaderEventHandler(this).getPaginationEngine();
        chapterId = pageInfoStore.count > 0 ? pageInfoStore.layers.get(0).chapterId : null;
        // The annotation manager reads and writes this book's rows through the same holders.
        dictionaryManager.activity = hostActivity;
        dictionaryManager.bookInfo = book;
        dictionaryManager.bookSession = dbConnector;
        dictionaryManager.chapterLayers = pageInfoStore;
        dictionaryManager.pageCalculator = epubEngine;
        dictionaryManager.pagePosition = renderController;
        this.book.chapterCount = pageInfoStore.layers.size();
    }

    /**
     * Lays the book out from the given page of the given chapter (-1: where the reading stopped)
     * and shows it; false when the book has no readable chapter.
     */
    public final boolean openBook(BookInfoBundle book, int pageIndex, int chapterIndex) {
        if (book != null) {
            bookInfo = book;
        }
        if (pageInfoStore == null) {
            loadBook(bookInfo);
        }
        if (pageInfoStore.pages.isEmpty()) {
            return false;
        }
        String[] paths = pageInfoStore.pages.toArray(new String[0]);
        if (bookInfo != null) {
            lastPosition.chapterIndex = bookInfo.syncRecordState.getChapterNo();
            lastPosition.cfi = bookInfo.syncRecordState.getStartPath() + ":" + bookInfo.syncRecordState.getStartOffset();
        }
        // -1: the chapter of the position kept in the sync record, opened at its path.
        boolean resume = chapterIndex < 0 && lastPosition.chapterIndex >= 0 && lastPosition.chapterIndex < paths.length;
        int chapter = resume ? lastPosition.chapterIndex : Math.max(chapterIndex, 0);
        epubEngine.pageTable.pages = new app.reader.PageEntry[paths.length];
        epubEngine.c0(chapter, Math.max(pageIndex, 0), 1, false, isTwoPageMode());
        ReaderEventHandler events = new ReaderEventHandler(this);
        FontStyle style = hostActivity.curFontStyle;
        ((app.pagerender.PageHtmlBuilder) pageController.renderState.f).resourceLoader = bookInfo;
        if (!pageController.openBook(paths, events, events, events, style, isTwoPageMode(), chapter,
                null, events, -1, -1)) {
            return false;
        }
        openLayoutStarted = true;
        // The book opens at the chapter and page asked for, or at the kept path: the page layer loads it into a page.
        if (resume && !bookInfo.syncRecordState.getStartPath().isEmpty()) {
            goToAnchor(chapter, "XPATH=" + lastPosition.cfi);
        } else {
            goToPageIndex(chapter, Math.max(pageIndex, 0));
        }
        return true;
    }

    /** The DRM engine for a purchased book, set up the way the other viewers do. */
    public final UnDrmHelper getUnDrmHelper() {
        if (drmHelper == null) {
            Context context = hostActivity;
            UnDrmHelper helper = new UnDrmHelper(context);
            helper.setDownloadPath(EbookConfig.getCachePath(context));
            helper.setBookBasePath(EbookConfig.getEbookPath(context));
            helper.setDeviceID(CommonUtils.getDeviceId(context), bookInfo.isChungjuBundle());
            String path = bookInfo.bookInfoRecord.getSavePath();
            helper.IsReadable(path, "EPUB", false);
            helper.synchronizedInitBook(path, "EPUB", false, false);
            drmHelper = helper;
        }
        return drmHelper;
    }

    public final boolean isReady() {
        return pageInfoStore != null && epubEngine.isPaginationDone();
    }

    public final boolean isTwoPageMode() {
        return twoPageEnabled;
    }

    /** Book page index of the page shown. */
    public final int getCurrentPageIndex() {
        int index = epubEngine.getOverallPageIndex(epubEngine.J(), epubEngine.pageIndex);
        return Math.max(index, 0);
    }

    /** Page number (from 1) of the page shown; -1 while the book is not laid out. */
    public final int currentPageNumber() {
        return isReady() ? getCurrentPageIndex() + 1 : -1;
    }

    /** Shows the page with the number (from 1). */
    public final void moveToPage(int pageNumber) {
        turnToPage(pageNumber - 1);
    }

    /** Moves by the number of pages (negative: back). */
    public final void movePage(int step) {
        turnToPage(getCurrentPageIndex() + step);
    }

    /** Drops the page counts: the book is laid out again under the current style. */
    public final void resetLayout() {
        Object style = epubEngine.style;
        // With no style in force the engine drops the counts of the old layout.
        epubEngine.style = null;
        epubEngine.k(style, -1, -1);
    }

    /**
     * Forgets the loaded chapter pages: the pool's pages (paged mode) are released, so each is built
     * again, at the text zoom and page size now in force, when it is next shown.
     */
    public final void clearPages() {
        epubEngine.p();
        if (pageController.bookAdapterState != null) {
            pageController.bookAdapterState.releaseAll();
        }
    }

    /** The web view of the chapter page shown, or null. */
    public final ChapterWebView getCurrentPageView() {
        ReaderSession page = pageController.getCurrentPage();
        return page == null ? null : page.webView;
    }

    /** Page number (from 1) of the page shown, as the close's finished check reads it; 0 while the counting runs. */
    public final int pageCount() {
        return isReady() ? getCurrentPageIndex() + 1 : 0;
    }

    /** True when the book page starts a chapter other than the current one. */
    public final boolean isChapterBoundary(int pageIndex) {
        int chapter = epubEngine.A(pageIndex);
        return chapter != -1 && chapter != epubEngine.J();
    }

    /** True when the book page is not the page shown. */
    public final boolean isPageChanged(int pageIndex) {
        return pageIndex != getCurrentPageIndex();
    }

    /** Shows the book page: its chapter is loaded when it isn't the current one. */
    public final void turnToPage(int pageIndex) {
        int chapter = epubEngine.A(pageIndex);
        int page = epubEngine.C(pageIndex);
        if (chapter == -1) {
            return;
        }
        goToPageIndex(chapter, page);
    }

    /** Shows a page of a chapter. */
    public final void goToPageIndex(int chapterIndex, int pageIndex) {
        // The display mode turns the engine to the page (counted from 1) and keeps it as its cursor,
        // which the next swipe or tap turns from.
        renderController.updateSize(chapterIndex, pageIndex + 1);
    }

    /** Opens the chapter whose file path is given, at a page of it. */
    public final void goToChapter(String chapterPath, int pageIndex, boolean reload) {
        int chapter = pageInfoStore == null ? -1 : pageInfoStore.pages.indexOf(chapterPath);
        if (chapter != -1) {
            goToPageIndex(chapter, Math.max(pageIndex, 0));
        }
    }

    /** Counts the book's pages under the current layout when they are not counted (the settings opened on a counted book start none). */
    public final void refreshPageCount() {
        if (pageController.pageCounter != null && !isReady()) {
            pageController.pageCounter.startPageCounting(false, pageController.defaultState, null);
        }
    }

    /** Keeps the reading position (mode 1) and lays the pages out again under the activity's style. */
    public final void savePositionAndReflow(int mode) {
        relayoutPage(hostActivity.curFontStyle, hostActivity.curEnvSetting, mode == 1);
    }

    /**
     * Sets the page layer up again: loaded pages and page counts are dropped. A reading mode
     * switched in the settings (paged or scroll) gets its own page layer, built anew.
     */
    public final void setupViewer() {
        if ((pageController.bookAdapterState == null) != fontpicker.ConnectivityHelper.isScrollMode(hostActivity)) {
            ((android.view.ViewGroup) contentView).removeAllViews();
            pageController.setup(this, (android.view.ViewGroup) contentView);
            bindPageTouch();
        }
        clearPages();
        resetLayout();
    }

    /** Reads the activity's style and page settings into the engine. */
    public final void loadSettings() {
        epubEngine.style = hostActivity.curFontStyle;
        readerSettings = hostActivity.curEnvSetting;
    }

    /** Drops the cached resources of the page shown. */
    public final void clearCache() {
        ChapterWebView view = getCurrentPageView();
        if (view != null) {
            view.clearCache(true);
        }
    }

    /** Stops loading the page shown (e.g. when the book's storage is removed). */
    public final void pauseRendering() {
        ChapterWebView view = getCurrentPageView();
        if (view != null) {
            view.stopLoading();
        }
    }

    /** Shows a page once the layout is done; -1 keeps the current chapter or page. */
    public final void renderAfterLayout(int chapterIndex, int pageIndex) {
        goToPageIndex(chapterIndex < 0 ? epubEngine.J() : chapterIndex,
                pageIndex < 0 ? Math.max(epubEngine.pageIndex, 0) : pageIndex);
    }

    /** Stops reading aloud. */
    public final void stopPlayback() {
        hostActivity.stopTts();
        eraseTts();
    }

    /**
     * Marks the sentence read aloud on the page shown (start and end "xpath:offset"); the page turns
     * to the sentence read, reading forward too (the reader passes false then).
     */
    public final void highlightTts(String start, String end, boolean move) {
        ReaderSession page = pageController.getCurrentPage();
        if (page != null) {
            page.webBridge.execute("TTSCalc.highlight", start, end, true);
        }
    }

    /** Removes the read-aloud mark from the page shown. */
    public final void eraseTts() {
        ReaderSession page = pageController.getCurrentPage();
        if (page != null) {
            page.webBridge.execute("TTSCalc.erase");
        }
    }

    /** Readies the view for read-aloud on the next chapter: the last sentence's mark is removed. */
    public final void prepareTtsPage() {
        eraseTts();
    }

    /** Shows a page of a chapter saved before (e.g. before read-aloud moved the view). */
    public final void restorePosition(int chapterIndex, int pageIndex) {
        goToPageIndex(chapterIndex, Math.max(pageIndex, 0));
    }

    /**
     * Keeps the reading position in the book's sync record and stores it: the chapter and its
     * "path:offset" (the page's answer); the record's percent is the part of the book read.
     */
    public final void restorePosition(int chapterIndex, float percent, String path, boolean reload) {
        int pages = epubEngine.getPageCount();
        int read = pages > 0 ? (getCurrentPageIndex() + 1) * 100 / pages : Math.round(percent * 100);
        BookAnnotationHelper.INSTANCE.saveBookInfo(chapterIndex, read, bookInfo, path, false);
    }

    /** Where the page shown stands in its chapter, from 0 to 1. */
    public final float getProgressPercent() {
        int pages = epubEngine.pageCountAt(epubEngine.J());
        return pages > 0 ? Math.max(epubEngine.pageIndex, 0) / (float) pages : 0f;
    }

    /** Moves to a position ("xpath:offset") in the current chapter. */
    public final void moveToPathOffsetInChapter(String pathOffset) {
        if (pathOffset != null) {
            goToAnchor(epubEngine.J(), "XPATH=" + pathOffset);
        }
    }

    /** Stores the book's pagination under the layout given: each chapter's current page count. */
    public final void insertPagingInfo(String bookId, paging.PagingInfo info) {
        load();
        if (pageInfoStore == null || dbConnector.payload == null) {
            return;
        }
        int count = pageInfoStore.layers.size();
        int[] pages = new int[count];
        String[] paths = new String[count];
        for (int i = 0; i < count; i++) {
            pages[i] = pageInfoStore.layers.get(i).pageNo;
            paths[i] = pageInfoStore.layers.get(i).startPath;
        }
        dbConnector.payload.insertPaging(bookId, info, pages, paths);
    }

    /** Draws a new or changed highlight over its range on the page shown, with its memo mark when memo is 1. */
    public final void applyMemo(String chapterNo, String annotationId, int memo, String color, String startXPath,
                                String endXPath, Object extra) {
        ReaderSession page = pageController.getCurrentPage();
        if (page != null && annotationId != null) {
            page.webBridge.execute("AladinUtils.drawHighlight", annotationId, startXPath, endXPath, color, memo == 1);
        }
    }

    /** Brings the page's interface up to date: the page number and title of the page shown. */
    public final void updateCurrentPage(boolean initial) {
        hostActivity.overlayController.updatePageInfo();
    }

    /** Draws the current chapter's bookmarks, highlights and memos again on the page shown. */
    public final void refreshAnnotations() {
        ReaderSession page = pageController.getCurrentPage();
        if (page == null) {
            return;
        }
        int chapter = epubEngine.J();
        page.webBridge.execute("AladinUtils.reloadAnnotations",
                dictionaryManager.bookmarkLayer.toJson(chapter, null, "list"),
                dictionaryManager.highlightLayer.toJson(chapter, null, "list"));
    }

    /** Opens a chapter at an XPath position inside it. */
    public final void goToAnchor(int chapterIndex, String xPath) {
        epubEngine.chapterIndex = chapterIndex;
        epubEngine.pageIndex = 0;
        // The page-turn navigator's cursor moves to the chapter; the page found there reaches it
        // through its page sink.
        epub.render.PageTouchNavigator navigator = renderController.renderer;
        navigator.cursor.chapterIndex = chapterIndex;
        navigator.cursor.pageIndex = 1;
        pageController.goToPosition(chapterIndex, 0, new app.reader.render.MetaPath(xPath), null, null,
                navigator.pageLoader, isTwoPageMode(), false);
    }

    /** Opens the chapter of a bookmark, highlight or memo at its start. */
    public final void goToPosition(String annotationId) {
        load();
        BookAnnotation annotation = dbConnector.dbHelper.selectBookAnnotation(annotationId);
        if (annotation == null || annotation.chapterNo == null) {
            return;
        }
        goToAnchor(Integer.parseInt(annotation.chapterNo),
                "XPATH=" + annotation.startPath + ":" + annotation.startOffset);
    }

    /**
     * Lays the book out again under a new style. Counted once per change: not when the counts
     * stand (the style in force, every chapter counted), nor before openBook or while the layout
     * of the openBook before it, which the page layer runs (and counts) on its own thread, is
     * still counting.
     */
    public final void relayoutPage(FontStyle style, Object envSetting, boolean keepPosition) {
        boolean openStillCounting = openLayoutStarted && !epubEngine.isPaginationDone();
        epubEngine.k(style, -1, -1);
        if (pageController.readSession.count() > 0 && !openStillCounting && !epubEngine.isPaginationDone()) {
            pageController.layoutPages(style, -1, -1);
        }
        openLayoutStarted = false;
    }

    /** Set by openBook: the page layer lays the book out on its thread; a relayoutPage while it counts adds no second count. */
    private boolean openLayoutStarted;

    /** Asks the page shown for the memo or highlight under the selection; its id goes to the task. */
    public final void showMemoHighlight(Task task) {
        ReaderSession page = pageController.getCurrentPage();
        if (page != null) {
            page.webBridge.evaluate("Eywa.selection.checkMemoHighlight", new JsHighlightCallback(page.bridge, task, 0));
        }
    }

    /** Asks the page shown for the selected text; the plain text goes to the task. */
    public final void getSelectedText(Task task) {
        ReaderSession page = pageController.getCurrentPage();
        if (page != null) {
            page.webBridge.evaluate("Eywa.selection.getSelectedWord", new JsHighlightCallback(page.bridge, task, 3));
        }
    }

    /** Drops the text selection of the page shown. */
    public final void clearSelection() {
        ReaderSession page = pageController.getCurrentPage();
        if (page != null) {
            page.webBridge.execute("Eywa.selection.clearSelectNoReturn");
        }
        selectionActive = false;
        selectionStarted = false;
        // The next long press starts a new selection.
        state.state = 0;
    }

    /** Clears the selection state and any pending request. */
    public final void clearPageState() {
        clearSelection();
        epubEngine.cancelPending();
        pendingRunnable = null;
    }

    public final void resetSelection() {
        clearSelection();
        selectionCount = 0;
        selectionMoved = false;
        selectionFinished = false;
    }

    /** Short vibration on a long press or a selection handle. */
    public final void vibrate2() {
        Vibrator vibrator = (Vibrator) hostActivity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(30L);
        }
    }

    // members used by app/dispatch/SelectionUpdateTask.kt
    /** The touch mode the selection left: 1 text selected, 2 nothing selected. */
    public static final class TouchState {
        public int mode;
    }

    public final TouchState touchState = new TouchState();
    /** Runs once a selection result has been taken in (the selection popup waits on it). */
    public Runnable selectionCallback;
    /** The selection's handles and popup are shown. */
    public boolean selectionShown;
    /** A long press asked the page for the word under it. */
    public boolean annotationRequested;

    /** The reader's moves and bars (bookActions). */
    public final ReadOnBookActions getActions() {
        return bookActions;
    }

    /** The engine position (epubEngine), as the selection and the notes list read it. */
    public final q pager = epubEngine;

    /** Turns the page's selection strings into handle rects (pageRenderer). */
    public final SelectionRectParser getRectParser() {
        return pageRenderer;
    }

    /** The last selection string the page reported (lastSelection). */
    public final String getText() {
        return lastSelection;
    }

    public final void setText(String text) {
        lastSelection = text;
    }

    // members used by app/dispatch/ReaderEventHandler.kt (and app/calsalia/DispatchReceiver.kt)
    /** Read-aloud moves the page next: the search hits kept for the chapters are dropped. */
    public final void setSearchReady() {
        epubEngine.searchHighlights.clear();
    }

    // members used by app/dispatch/LinkTask.java, DismissListener.java, SelectionHandler.java and ReaderTask.kt
    /** Where the reader stands, for a tapped link and a starting selection. */
    public final class PageTracker {
        /** The spine index of the chapter shown. */
        public int getCurrentPage() {
            return epubEngine.J();
        }

        /** The book page shown (app/dispatch/ReaderTask.kt keeps the reading progress at it). */
        public int currentPage() {
            return getCurrentPageIndex();
        }

        /** False while a tapped link is opened: the tap turns no page and opens no menu. */
        public void setEnabled(boolean enabled) {
            isTapAllowed = enabled;
        }

        /** How far the page list is scrolled past its first visible chapter (0 in page mode). */
        public int getScrollOffset() {
            android.widget.ListView list = pageController.pageList;
            if (list == null || list.getChildCount() == 0) {
                return 0;
            }
            return -list.getChildAt(0).getTop();
        }
    }

    public final PageTracker pageTracker = new PageTracker();

    /** The selection menu: while it is up, a tapped link is not followed. */
    public static final class CancelState {
        public final popup.PopupHolder menu;

        public CancelState(popup.PopupHolder menu) {
            this.menu = menu;
        }

        public boolean isActive() {
            return menu != null && menu.isShowing();
        }
    }

    public CancelState cancelState;
    /** The first page is still being set up; the page's script clears it with its first result (code 0). */
    public boolean pendingInit = true;

    // members used by app/pelronex/PelroNexAdapter.java (the notes list)
    /** The chapter shown (first) and the page shown in it, from 1 (last). */
    public final class Position {
        public int getFirst() {
            return epubEngine.J();
        }

        public int getLast() {
            return Math.max(epubEngine.pageIndex, 0) + 1;
        }
    }

    public final Position position = new Position();

    /** The book's chapters as the notes list reads them (the spine in pageInfoStore). */
    public final class Book {
        public int chapterCount;

        public kr.co.belrolor.epubreader.definition.ChapterDefinition getChapter(int index) {
            return pageInfoStore == null ? null : pageInfoStore.getChapter(index);
        }
    }

    public final Book book = new Book();

    // members used by the page layer's Java (ChapterWebView, PageRenderManager, PageTaskRunnable, ReadOnWebView)
    /** The reader activity (hostActivity), under the name the page layer reads. */
    public ReadONBookRenderActivity activity;

    /** The page layer the chapter views belong to. */
    public final class PageLayout {
        public final PageController controller = pageController;
    }

    public final PageLayout pageLayout = new PageLayout();

    /** The reading position the book was opened at (its sync record): chapter and "path:offset". */
    public static final class LastPosition {
        public int chapterIndex = -1;
        public String cfi;
    }

    public final LastPosition lastPosition = new LastPosition();

    /** Stops the page-message thread and closes the DRM engine. */
    public final void release() {
        if (messageThread != null) {
            messageThread.interrupt();
            messageThread = null;
        }
        if (drmHelper != null) {
            drmHelper.close();
            drmHelper = null;
        }
    }

    // members used by app/reader/dialog/DismissHandler

    /**
     * The handler the page layer reports this book's page events to (the one openBook hands it);
     * a style change re-attaches it to the layer.
     */
    public final ReaderEventHandler getRenderListener() {
        return new ReaderEventHandler(this);
    }

    // members used by the reader activity and RenderDialogClickListener

    // False hides the page number until the next page is shown (a jump from the last-page sync).
    public boolean showPageNumTxt = true;

    /** Before a jump to another place: the selection, a waiting page request and a pending open are dropped. */
    public final void resetStateAndClassifyLoc() {
        clearPageState();
        pendingOpen = false;
    }

    /** Asks the page shown where its text starts ("xpath:offset" of its first visible node); the task gets it. */
    public final void getPageText(Task task) {
        ReaderSession page = pageController.getCurrentPage();
        if (page != null) {
            page.webBridge.evaluate("Eywa.onGetCurrentScrollXPath", new JsHighlightCallback(page.bridge, task, 2));
        }
    }

    /**
     * Asks the page shown where its selection stands ("start;end;selected;startPercent;endPercent;memoIds",
     * Eywa.selection.getSelectedArea); the task gets it.
     */
    public final void showSelectedArea(Task task) {
        ReaderSession page = pageController.getCurrentPage();
        if (page != null) {
            page.webBridge.evaluate("Eywa.selection.getSelectedArea", new JsHighlightCallback(page.bridge, task, 2));
        }
    }

    // members used by MultiGestureListener
    /** The page's side of a text selection made by dragging over free text (the reader's touch). */
    public final class SelectionPainter {
        /** The selection's state (SelectionHandler: 2 shown, 4 and 6 a handle dragged). */
        public int selectionType() {
            return state.state;
        }

        /** While selecting, the page list does not scroll (scroll mode) and the page curl takes no drag. */
        public void setSelecting(boolean selecting) {
            if (pageController.pageList != null && fontpicker.ConnectivityHelper.isScrollMode(hostActivity)) {
                pageController.pageList.setEnableScrolling(!selecting);
            }
            if (renderController != null) {
                renderController.setSelecting(selecting);
            }
        }

        /** Starts the selection at the gesture's first point. */
        public void startSelection(android.view.MotionEvent event, boolean left) {
            if (event != null) {
                state.startSelection((int) event.getX(), (int) event.getY(), left);
            }
        }
    }

    public final SelectionPainter pagePainter = new SelectionPainter();

    // members used by MultiGestureListener and SelectionHandler (the reader's touch)
    /** The book's engine (q) with the selection calls the touch path makes on the page layer (w0). */
    public static final class ReaderEngine extends q {
        /**
         * Moves the start (left) or end handle of the text selection to a screen point on the page
         * shown there: the point is scaled to the page's coordinates and the selected range the page
         * script answers ("" with no selection) goes to the callback task. mode is the caller's
         * selection mode or scroll offset; the page is found from the screen y itself.
         */
        public final void Z(int x, int y, int mode, boolean left, Object callback) {
            PageController pages = (PageController) this.w0;
            ReaderSession page = pages.getPageForScroll(y);
            if (page != null && callback instanceof Task) {
                page.webBridge.evaluate(left ? "Eywa.selection.moveLeftStick" : "Eywa.selection.moveRightStick",
                        new JsHighlightCallback(page.bridge, (Task) callback, 3),
                        Math.round(x / pages.pageScale), Math.round(y / pages.pageScale));
            }
        }

        /** Drops the text selection of the page shown. */
        public final void q() {
            ReaderSession page = ((PageController) this.w0).getCurrentPage();
            if (page != null) {
                page.webBridge.execute("Eywa.selection.clearSelectNoReturn");
            }
        }
    }
    // members used by app.task2.TaskRunner (kind 15) and app.dispatch.ReaderTask (action 0)
    /** The page-turn effect of the book view: setEffectType(1) turns pages with the effect, 0 without. */
    public final app.reader.anim.PageAnimator pageAnimator = new app.reader.anim.PageAnimator(null);
    /** The reading position last saved from the page shown. */
    public final progress.ProgressSaver progressSaver = new progress.ProgressSaver();

    // members used by app.reader.render.ChapterWebView
    /** Drawing of the chapter pages: state.redrawCount counts the redraws asked for since a page last drew. */
    public static final class DrawHelper {
        public final app.reader.render.SelectionHandleView.DrawState state = new app.reader.render.SelectionHandleView.DrawState();
    }

    public final DrawHelper drawHelper = new DrawHelper();

    // members used by app.reader.PageController and app.reader.PageTaskRunnable
    /** The spine index of the chapter shown. */
    public final int currentIndex() {
        return epubEngine.J();
    }

    /** A selection the page reported in a chapter: kept as the last selection, and marked ready. */
    public final void handleSelection(int page, int chapterIndex, String text, boolean immediate) {
        lastSelection = text;
        selectionReady = true;
    }

    /**
     * The chapters' page counts stored for the book under this layout (the page area, the style's
     * font, line and paragraph spacing and margins); null when none are stored or one is missing,
     * and the book is counted again.
     */
    public final int[] getPageBreaks(BookInfoBundle book, FontStyle style) {
        load();
        dao.PageInfoDao dao = dbConnector.payload;
        View area = pageController.container;
        if (book == null || style == null || dao == null || area == null || pageInfoStore == null) {
            return null;
        }
        int[] ids = dao.findPagingIds(book.bookInfoRecord.getBookId(), area.getWidth(), area.getHeight(), style.mFontSize,
                style.m_szFontName, style.mLineHeight, style.mParagraphHeight, style.mMargin, style.mTextIndent);
        if (ids == null || ids.length == 0) {
            return null;
        }
        int[] counts = new int[pageInfoStore.layers.size()];
        try (android.database.Cursor c = dao.db.getReadableDatabase().rawQuery(
                "SELECT _chapterIndex, _totalPagePerChapter FROM TB_CHAPTERINFOONPAGING WHERE _pagingInfoId = ?",
                new String[]{String.valueOf(ids[0])})) {
            while (c.moveToNext()) {
                int chapter = c.getInt(0);
                if (chapter >= 0 && chapter < counts.length) {
                    counts[chapter] = c.getInt(1);
                }
            }
        }
        for (int count : counts) {
            if (count <= 0) {
                return null;
            }
        }
        return counts;
    }

    // member used by web.bridge.ReadOnWebView (the page's resource requests)

    /** The DRM engine of a purchased book (set up on first use); null for the user's own EPUB files, read plain. */
    public final UnDrmHelper getDrmHelper() {
        return bookInfo != null && bookInfo.purchaseRecord.isPurchaseBook() ? getUnDrmHelper() : null;
    }
}
