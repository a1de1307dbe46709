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
import app.book.query.BookInfoBundle;
import app.reader.PageController;
import app.reader.annotation.AnnotationManager;
import app.reader.render.ChapterWebView;
import app.reader.render.JsHighlightCallback;
import app.reader.render.ReaderSession;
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
    public final q epubEngine = new q();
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
    public Object postTarget;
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
    public int selectionMode;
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

    public ViewerController(ReadONBookRenderActivity activity, View contentView, View pageFrame,
                            SelectionRectParser pageRenderer, Handler renderHandler, BookInfoBundle bookInfo) {
        this.hostActivity = activity;
        this.contentView = contentView;
        this.pageFrame = pageFrame;
        this.pageRenderer = pageRenderer;
        this.renderHandler = renderHandler;
        this.bookInfo = bookInfo;
        this.density = activity.getResources().getDisplayMetrics().density;
        this.epubEngine.w0 = pageController;
        this.pageController.activity = activity;
        this.dictionaryManager = new AnnotationManager(this);
        this.selectionPopup = new popup.PopupHolder(activity);
        this.bookActions = activity.getMenuController();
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
        int chapter = Math.max(chapterIndex, 0);
        epubEngine.pageTable.pages = new app.reader.PageEntry[paths.length];
        epubEngine.c0(chapter, Math.max(pageIndex, 0), 1, false, isTwoPageMode());
        ReaderEventHandler events = new ReaderEventHandler(this);
        FontStyle style = hostActivity.curFontStyle;
        return pageController.openBook(paths, events, events, events, style, isTwoPageMode(), chapter,
                null, events, -1, -1);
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
        epubEngine.k(epubEngine.style, -1, -1);
    }

    /** Forgets the loaded chapter pages. */
    public final void clearPages() {
        epubEngine.p();
    }

    /** The web view of the chapter page shown, or null. */
    public final ChapterWebView getCurrentPageView() {
        ReaderSession page = pageController.getCurrentPage();
        return page == null ? null : page.webView;
    }

    /** Pages of the whole book; 0 while the counting runs. */
    public final int pageCount() {
        return epubEngine.getPageCount();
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
        epubEngine.T(chapterIndex, pageIndex, null, isTwoPageMode());
        pageController.goToPosition(chapterIndex, pageIndex, null, null, null, pageController.selectionState,
                isTwoPageMode(), false);
    }

    /** Opens the chapter whose file path is given, at a page of it. */
    public final void goToChapter(String chapterPath, int pageIndex, boolean reload) {
        int chapter = pageInfoStore == null ? -1 : pageInfoStore.pages.indexOf(chapterPath);
        if (chapter != -1) {
            goToPageIndex(chapter, Math.max(pageIndex, 0));
        }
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
        epubEngine.T(chapterIndex, 0, null, isTwoPageMode());
        pageController.goToPosition(chapterIndex, 0, new app.reader.render.MetaPath(xPath), null, null,
                pageController.selectionState, isTwoPageMode(), false);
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

    /** Lays the book out again under a new style. */
    public final void relayoutPage(FontStyle style, Object envSetting, boolean keepPosition) {
        epubEngine.k(style, -1, -1);
        pageController.layoutPages(style, -1, -1);
    }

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
}
