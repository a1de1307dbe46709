/*
 * Drives the reader's page layer in one of two modes chosen in setup. In paged mode a pool of
 * chapter web pages (bookAdapterState) is turned; in scroll mode a list (pageList, pageAdapter)
 * shows each chapter as a row and pageCountView counts its screens. setup leaves exactly one of
 * bookAdapterState and pageAdapter non-null, and most methods branch on that. setup runs first;
 * openBook then checks the files, stores the chapter cursor, style and handlers and starts a
 * ScrollTask thread, while layoutPages sizes every view, fills the page-count table from stored
 * page breaks and starts counting the chapters that lack a count. goToPosition, scrollToPage and
 * selectText move to or act on a chapter, and layoutStep, lastScrollPage, currentPageIndex and
 * visiblePageCount are the state these calls share.
 */
package app.reader;

import android.graphics.Color;
import android.os.Handler;
import android.support.v4.media.session.q;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.background.AppConstants;
import app.bridge.JsBridge;
import callback.ChapterCallback;
import app.dispatch.ReaderEventHandler;
import app.dispatch.ViewerController;
import app.handler.DispatchRunnable;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import page.PageConfig;
import page.PageData;
import page.PageEventSink;
import app.paint.PagePainter;
import app.reader.render.ChapterAdapter;
import app.reader.render.ChapterWebListener;
import app.reader.render.ChapterWebView;
import app.reader.render.JsResultCallback;
import app.reader.render.MetaPath;
import app.reader.render.PageRenderManager;
import app.reader.render.PreloadTask;
import app.reader.render.ReaderSession;
import app.reader.render.ScrollToggleListView;
import strings.BuilderAppendHelper;
import app.tts.cursor.TtsCursor;

import compat.Util;
import fontpicker.ConnectivityHelper;

import androidx.media3.session.legacy.c_2;

import com.google.firebase.crashlytics.internal.common.a_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.Vector;

import kr.co.belrolor.ebook.data.EbookConfig;
import kr.co.belrolor.epubreader.definition.FontStyle;
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity;
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadOnBookActions;
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCountHost;
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCountWebSlot;
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCounter;

public final class PageController {
    /**
     * How far layoutPages has got: 1 while sizing, 2 once a counting run is started, 3 when paged
     * mode found every stored count usable; goToPosition also sets 2 when it starts a
     * single-chapter count.
     */
    public int layoutStep;
    /**
     * The page loader built in setup; openBook and layoutPages call its a() before counting or
     * opening, and openBook replaces its h.
     */
    public a_2 renderState;
    public TtsCursor readSession;
    /**
     * Non-null only in scroll mode; methods test bookAdapterState first and fall back to this.
     */
    public ChapterAdapter pageAdapter;
    public ViewGroup container;
    public PagePainter pagePainter;
    public PageCountHost pageCounter;
    /**
     * Scroll mode's chapter counter, null in paged mode, where pageCounter does the counting
     * instead.
     */
    public PageCounter pageCountView;
    /**
     * Non-null only in paged mode; a null here is what most methods read as scroll mode.
     */
    public PageRenderManager bookAdapterState;
    public ScrollToggleListView pageList;
    public PageEventSink selectionState;
    /**
     * setup makes this the same main-looper handler as mainHandler, so selectText's delayed zoom
     * reset runs on the main thread.
     */
    public Handler delayHandler;
    /**
     * Mirrored into settings.doublePages and every pool page by setTwoPageMode, and passed to the
     * paged page counter by layoutPages.
     */
    public boolean twoPageMode;
    public Handler mainHandler;
    /**
     * Set by openBook; layoutPages gives it to whichever counter runs, as that counter's callback.
     */
    public ReaderEventHandler renderer;
    /**
     * Set by openBook; when non-null, layoutPages asks its controller for stored page breaks and
     * later copies page counts back into that controller.
     */
    public ReaderEventHandler pendingRenderer;
    /**
     * The listener setup creates; pendingState and savedState start as this same object, and
     * openBook reattaches it to every pool page's bridge.
     */
    public PageEventListener defaultState;

    public PageEventListener pendingState;
    /**
     * Scroll mode's current chapter row, recomputed by getPageForScroll and read by
     * getCurrentPage.
     */
    public int currentPageIndex;

    /**
     * Per-chapter page-count table; layoutPages allocates its entries once, while fitWidth is
     * still false, and scrollToPage reads each chapter's page count from it.
     */
    public PageCountTable settings;
    /**
     * The chapter row scrollToPage last moved to; with two rows on screen the second is this plus
     * one.
     */
    public int lastScrollPage;

    /**
     * Above 1, two chapter rows can share the screen, and getPageForScroll and getFirstVisibleTop
     * choose between the first and the second.
     */
    public int visiblePageCount;

    /**
     * Event handler built in setup; it shows and hides the binding view and receives annotation
     * percentages.
     */
    public ReaderEventHandler pageNavigator;

    public float pageScale;

    public ReadONBookRenderActivity activity;

    public PageEventListener savedState;

    public boolean forceReload;

    public boolean isReady;
    /**
     * Sizes every page view, fills the page-count table from the pending controller's stored page
     * breaks and starts counting chapters whose count is missing; returns -1 without a container,
     * 3 in paged mode when every stored count was usable, otherwise 2.
     */
    public final int layoutPages(FontStyle style, int viewWidth, int viewHeight) {
        TtsCursor session = readSession;
        session.count();
        int tag = AppConstants.tag;
        View view = container;
        if (view == null) {
            return -1;
        }

        // A size of -1 means take the container's current measured size, which is 0 before its
        // first layout.
        if (viewWidth == -1) {
            viewWidth = view.getWidth();
        }
        if (viewHeight == -1) {
            viewHeight = container.getHeight();
        }

        PageCountTable pageTable = settings;
        // fitWidth marks the table as allocated: the first call sizes it to the cursor's chapter
        // count and zeroes the total, later calls keep the entries.
        if (!pageTable.fitWidth) {
            int count = session.count();
            pageTable.fitWidth = true;
            pageTable.totalPages = 0;
            pageTable.pages = new PageEntry[count];
        }

        // The table's scale receives the page height in pixels.
        pageTable.scale = viewHeight;
        PageRenderManager renderManager = bookAdapterState;
        // Only paged mode resizes here: each pool page, the hidden counting view and the search
        // painter get the new size in their page config.
        if (renderManager != null) {
            Iterator ip = renderManager.pages.iterator();

            while (ip.hasNext()) {
                ReaderSession chapterObj = (ReaderSession) ip.next();
                if (chapterObj != null) {
                    PageConfig config = ((PageData) chapterObj.x0).config;
                    config.pageWidth = viewWidth;
                    config.pageHeight = viewHeight;
                }
            }

            PageConfig counterConfig = ((PageData) pageCounter.x0).config;
            counterConfig.pageWidth = viewWidth;
            counterConfig.pageHeight = viewHeight;

            PageConfig painterConfig = ((PageData) pagePainter.x0).config;
            painterConfig.pageWidth = viewWidth;
            painterConfig.pageHeight = viewHeight;
        }

        renderState.a();
        layoutStep = 1;
        int[] pageCounts = null;
        if (bookAdapterState != null) {
            // Paged mode's hidden counter reports to renderer; scroll mode instead posts an
            // InvalidateTask and gives the chapter counter the same callback.
            pageCounter.renderer = renderer;
        } else {
            mainHandler.post(new InvalidateTask(this, 1));
            pageCountView.loadCallback = renderer;
        }


        ReaderEventHandler pending = pendingRenderer;
        // Without a pending renderer, or when it returns no breaks, pageCounts stays null and the
        // last branch counts from scratch.
        if (pending != null) {
            ViewerController controller = pending.controller;
            pageCounts = controller.getPageBreaks(controller.bookInfo, style);
        }

        PageEventListener pendingListener = pendingState;
        // pageCounts holds one stored count per chapter; validPages collects the chapters still to
        // count, those with 0 or less, or with 100000 or more, which is treated as 0. For {12, 0,
        // 100000, 7}, chapters 0 and 3 get 12 and 7 in the table and validPages starts {1, 2} with
        // validCount 2.
        if (pageCounts != null) {
            int[] validPages = new int[pageCounts.length];
            PageCountHost pageCounterHost = pageCounter;
            if (pageCounterHost != null) {
                // Any run already going is stopped before the table is refilled; a new one is
                // started further down.
                pageCounterHost.stopCounting();
            }

            PageCounter counter = pageCountView;
            if (counter != null) {
                counter.loaded = true;
            }

            int i = 0;
            int validCount = 0;

            // handle the pagination in the following loop
            while (true) {
                // The labels only end the scan early: an exception while reading or storing a
                // count leaves both blocks and the loop, so later chapters are neither stored nor
                // queued.
                label213:
                {
                    label212:
                    {
                        int next;
                        try {
                            if (i >= pageCounts.length) {
                                break label213;
                            }

                            int pageCount = pageCounts[i];
                            if (pageCount >= 100000) {
                                pageCount = 0;
                            }

                            if (pageCount > 0) {
                                pageTable.setPageCount(i, pageCount);
                                ++i;
                                continue;
                            }

                            next = validCount + 1;
                        } catch (Exception ex) {
                            break label212;
                        }

                        try {
                            // validPages has one slot per chapter, so every chapter without a
                            // count fits.
                            validPages[validCount] = i;
                            validCount = next;
                            ++i;
                            continue;
                        } catch (Exception ex) {
                            validCount = next;
                        }
                    }
                    int tag2 = AppConstants.tag;
                }
                break;
            }

            // Runs before the table's chapter count and totalPages are read below.
            pageTable.calcTotalPages2();
            ReaderEventHandler pageHandler = pendingRenderer;
            int chapterCount = pageTable.getPageCount();
            int totalPages = pageTable.totalPages;
            pageHandler.getClass();
            int tag3 = AppConstants.tag;
            int index = 0;
            ViewerController controller;
            // controller is read at the top of each pass, so it is set even when chapterCount is 0
            // and the loop ends at once; a chapter whose lookup throws is skipped.
            while (true) {
                controller = pageHandler.controller;
                if (index >= chapterCount) {
                    break;
                }

                try {
                    int pageCount = controller.epubEngine.pageCountAt(index);
                    controller.pageInfoStore.setPageCount(index, pageCount);
                } catch (Exception ex) {
                }

                ++index;
            }

            if (controller.bookActions != null) {
                // The chapter count and total are posted to the controller's handler only when
                // book actions are attached.
                controller.handler.post(new DispatchRunnable(pageHandler, chapterCount, totalPages));
            }

            tag3 = AppConstants.tag;
            if (validCount > 0) {
                int[] pageIndices = new int[validCount];
                String pageListText = "";

                for (i = 0; i < validCount; ++i) {
                    pageIndices[i] = validPages[i];
                    pageListText = BuilderAppendHelper.appendValue(BuilderAppendHelper.copyOf(pageListText), validPages[i], ", ");
                }

                tag3 = AppConstants.tag;
                layoutStep = 2;
                if (bookAdapterState != null) {
                    // Paged mode hands the chapters without a count to the hidden counter, in
                    // two-page or one-page layout.
                    pageCounter.startPageCounting(twoPageMode, pendingListener, pageIndices);
                } else {
                    Vector<Integer> pageVector = new Vector();

                    // Scroll mode queues the missing chapters except the cursor's one and then
                    // appends that one unconditionally: {1, 2, 5} with chapterIndex 2 gives [1, 5,
                    // 2], with chapterIndex 0 it gives [1, 2, 5, 0].
                    for (i = 0; i < validCount; ++i) {
                        int page = pageIndices[i];
                        int tag4 = AppConstants.tag;
                        if (session.chapterIndex != page) {
                            pageVector.add(page);
                        }
                    }

                    pageVector.add(session.chapterIndex);
                    tag3 = AppConstants.tag;
                    // A run over the queue: a chapter asked alone before (goToPosition) is counted in it.
                    pageCountView.currentIndex = -1;
                    pageCountView.startCounting(pageVector, false);
                }
            } else {
                // Every stored count was usable: paged mode stops with layoutStep 3, while scroll
                // mode still counts the cursor's chapter alone and ends at 2.
                int chapterIndex = session.chapterIndex;

                layoutStep = 3;
                if (pageAdapter != null) {
                    PageCounter pageCounter2 = pageCountView;
                    pageCounter2.currentPage = session;
                    pageCounter2.currentIndex = chapterIndex;
                    // A cursor with no chapter (-1) starts the count at chapter 0.
                    if (chapterIndex == -1) {
                        pageCounter2.currentIndex = 0;
                    }

                    // Same single-chapter start as goToPosition, here with stopped true and the
                    // last path cleared after starting.
                    pageCounter2.stopped = true;
                    pageCounter2.startCounting(null, true);

                    pageCounter2.lastPath = null;
                    layoutStep = 2;
                }
            }
        } else {
            // No stored breaks: paged mode starts its counter with no chapter list, scroll mode
            // queues chapters 0 to the cursor's count minus 1 in order.
            if (bookAdapterState != null) {
                pageCounter.startPageCounting(twoPageMode, pendingListener, (int[]) null);
            } else {
                PageCounter counter = pageCountView;
                counter.getClass();
                Vector<Integer> pageVector = new Vector();

                for (int i = 0; i < counter.currentPage.count(); ++i) {
                    pageVector.add(Integer.valueOf(i));
                }

                counter.currentIndex = -1;
                counter.startCounting(pageVector, false);
            }

            int tag5 = AppConstants.tag;
            layoutStep = 2;
        }

        return layoutStep;
    }      

    /**
     * Starts a text selection in the page whose index pageId names and resets its zoom 200 ms
     * later; in paged mode nothing happens while the current page is not idle.
     */
    public final void selectText(String pageId, String selectionId, int offset, String startPath, String endPath, String extra, SelectionTask task) {
        int tag = AppConstants.tag;
        PageRenderManager renderManager = bookAdapterState;
        if (renderManager == null || renderManager.isCurrentPageIdle()) {
            int pageNumber = -1;

            try {
                // A pageId that is not a number leaves -1, and the lookup with -1 decides whether
                // anything happens.
                pageNumber = Integer.parseInt(pageId);
            } catch (Exception ex) {
            }

            ReaderSession session = getPageAt(pageNumber);
            Objects.toString(session);
            int tag2 = AppConstants.tag;
            if (session != null) {
                session.bridge.selectText(selectionId, offset, startPath, endPath, extra, task);
                delayHandler.postDelayed(new ZoomResetTask(session, 0), 200L);
            }
        }
    }

    /**
     * Paged mode gives null while its current page is not idle; scroll mode gives the row at
     * currentPageIndex, or null when that row is not built.
     */
    public final ReaderSession getCurrentPage() {
        PageRenderManager renderManager = bookAdapterState;
        if (renderManager != null) {
            return !renderManager.isCurrentPageIdle() ? null : bookAdapterState.currentPage();
        } else {
            // The label only lets a missing row fall through to the shared null return.
            question: {
                ChapterAdapter adapter = pageAdapter;
                if (adapter != null) {
                    ReaderSession return_chapt = adapter.getChapter(currentPageIndex);
                    if (return_chapt != null) return return_chapt;
                    break question;
                }
            }
            return null;
        }
    }


    /**
     * Looks up a chapter's page by index in whichever mode setup built, or null when neither
     * exists.
     */
    public final ReaderSession getPageAt(int pageIndex) {
        int tag = AppConstants.tag;
        PageRenderManager renderManager = bookAdapterState;
        if (renderManager != null) {
            return renderManager.pageAt(pageIndex);
        } else {
            if (pageAdapter != null) {
                ReaderSession chapter = pageAdapter.getChapter(pageIndex);
                return chapter;
            } else {
                return null;
            }
        }
    }


    /**
     * Paged mode ignores scrollY and returns the current page; scroll mode first updates
     * currentPageIndex, then returns that row or null.
     */
    public final ReaderSession getPageForScroll(int scrollY) {
        PageRenderManager renderManager = bookAdapterState;
        if (renderManager != null) {
            return renderManager.currentPage();
        } else {
            ReaderSession result = null;
            if (pageAdapter != null) {
                if (visiblePageCount > 1) {
                    // top is how far the first visible row has scrolled above the list; less than
                    // scrollY keeps the first row, otherwise the second. With the row's top at
                    // -300, scrollY 500 keeps lastScrollPage and scrollY 200 moves to
                    // lastScrollPage + 1.
                    int top = -pageList.getChildAt(0).getTop();
                    if (top < scrollY) {
                        currentPageIndex = lastScrollPage;
                    } else {
                        currentPageIndex = lastScrollPage + 1;
                    }
                } else {
                    currentPageIndex = lastScrollPage;
                }

                ReaderSession chapter = pageAdapter.getChapter(currentPageIndex);
                result = chapter;
                if (chapter != null) {
                    return chapter;
                }
            }

            return result;
        }
    }      

    /**
     * Checks every chapter file, stores the cursor, handlers and style, then starts a ScrollTask
     * thread and returns true without waiting for it; the first unreadable file returns false.
     */
    public final boolean openBook(String[] paths, ReaderEventHandler indexHandler, ReaderEventHandler renderHandler, ReaderEventHandler pendingHandler, FontStyle style, boolean twoPage, int chapterIndex, String payload, PageEventSink eventSink, int viewWidth, int viewHeight) {
        int tag = AppConstants.tag;
        // Stored before the file check, so it stays set even when the open fails.
        selectionState = eventSink;
        int pathCount = paths.length;

        int value = -1;
        int pathIndex = 0;

        // The loop is a scan of paths with an early return; once every path is readable it falls
        // through into the open and returns from inside.
        while (true) {
            if (pathIndex < pathCount) {
                String path = paths[pathIndex];
                if (new File(path).canRead()) {
                    ++pathIndex;
                    continue;
                }

                // Recorded with Crashlytics; apart from selectionState no state has changed yet.
                FirebaseCrashlytics.getInstance().recordException(new Exception(Util.concat("file does not exist or cannot be read! =", path)));
                int tag2 = AppConstants.tag;
                return false;
            }

            setTwoPageMode(twoPage);

            TtsCursor session = readSession;
            session.getClass();
            // The cursor keeps its own copy of the array, so later changes to the caller's array
            // do not reach it.
            session.startsXPaths = paths.clone();
            session.chapterIndex = chapterIndex;
            session.blocksSpecs = payload;

            renderState.a();

            // Replaces the h that setup gave the loader with the caller's indexHandler.
            renderState.h = indexHandler;
            PageRenderManager renderManager = bookAdapterState;
            if (renderManager != null) {
                // Back to -1, the pool's current index from setup.
                renderManager.currentIndex = -1;
            }

            if (viewWidth == -1) {
                viewWidth = container.getWidth();
            }

            if (viewHeight == -1) {
                viewHeight = container.getHeight();
            }

            int tag2 = AppConstants.tag;
            // A null style leaves every view's font and size unchanged; the sizes then only go to
            // ScrollTask.
            if (style != null) {
                if (renderManager != null) {
                    renderManager.applyFontStyle(style, viewWidth, viewHeight);
                    PageCountHost pageCounterHost = pageCounter;
                    pageCounterHost.h0(style, viewWidth, viewHeight);
                } else {
                    // The literal "default" keeps value, still -1 here; any other string goes
                    // through Color.parseColor, which throws IllegalArgumentException for a colour
                    // it cannot parse.
                    pageList.setBackgroundColor(style.mBackgroundColor.equals("default") ? value : Color.parseColor(style.mBackgroundColor));
                    pageAdapter.applyFontStyle(style, viewWidth, viewHeight);
                    // Each scroll-mode counting slot's wrapper receives the same style and size as
                    // the list.
                    Iterator slotIterator = ((ArrayList<PageCountWebSlot>) pageCountView.webSlots).iterator();

                    while (slotIterator.hasNext()) {
                        PageCountWebSlot countSlot = (PageCountWebSlot) slotIterator.next();
                        q mediaSession = countSlot.mediaSession;
                        if (mediaSession != null) {
                            mediaSession.h0(style, viewWidth, viewHeight);
                        }
                    }

                    pageAdapter.pageListener = selectionState;
                }

                try {
                    // An exception from the search painter is swallowed so the open continues.
                    pagePainter.h0(style, viewWidth, viewHeight);
                } catch (Exception ex) {
                }
            }

            tag2 = AppConstants.tag;
            // These two are what layoutPages later uses as the counting callback and the source of
            // stored page breaks.
            renderer = renderHandler;
            pendingRenderer = pendingHandler;
            if (renderManager != null) {
                PageEventListener listener = defaultState;
                Iterator pageIterator = renderManager.pages.iterator();

                while (pageIterator.hasNext()) {
                    ReaderSession chapterObj = (ReaderSession) pageIterator.next();
                    chapterObj.bridge.listener = listener;
                }
            }

            (new Thread(new ScrollTask(this, style, viewWidth, viewHeight, 0))).start();
            int tag3 = AppConstants.tag;
            return true;
        }
    }

    /**
     * Moves to a chapter by metaPath or page number: paged mode opens the chapter or shows or
     * loads its pool page; scroll mode scrolls within a row, jumps to a metaPath in a loaded row,
     * or stores the target in the cursor and counts that chapter.
     */
    public final void goToPosition(int chapterIndex, int pageNumber, MetaPath metaPath, String text, String path, PageEventSink eventSink, boolean twoPage, boolean stopped) {
        Objects.toString(metaPath);
        int tag = AppConstants.tag;
        selectionState = eventSink;
        setTwoPageMode(twoPage);
        PageRenderManager renderManager = bookAdapterState;
        if (renderManager != null) {
            //initialize callback
            renderManager.pageCallback = eventSink;
            if (metaPath != null) {
                // In paged mode a metaPath wins over pageNumber.
                renderManager.openChapter(chapterIndex, text, path, metaPath, twoPage);
            } else {
                // Without a metaPath both indexes must be usable and the spine must know the
                // chapter's path; otherwise nothing happens.
                if (pageNumber > -1 && chapterIndex >= 0) {
                    String chapterPath = renderManager.bookSpine.getChapterPath(chapterIndex);
                    if (chapterPath != null) {
                        ReaderSession session = renderManager.pageAt(chapterIndex); // if page already exist...
                        Objects.toString(session);
                        ChapterWebListener listener = renderManager.renderListener;
                        if (session == null) {
                            String directoryPath = c_2.o(chapterPath);
                            String rootPath = EbookConfig.rootPath;
                            // No page holds the chapter yet: a free pool page is taken, or else
                            // the one farthest from chapterIndex is reused.
                            ReaderSession freePage = renderManager.acquireFreePage();
                            Objects.toString(freePage);
                            if (freePage == null) {
                                freePage = renderManager.farthestPage(chapterIndex);
                            }
                            // Only a page whose web view is in state 0 is loaded; in any other
                            // state nothing more happens. The state is set to 0 before the load is
                            // queued and to 1 after showPage.
                            if (freePage.webView.state == 0) {
                                ChapterCallback callback = new ChapterCallback(renderManager, freePage, false);
                                String[] pageFileNames = renderManager.readerState.getChapterFiles(chapterIndex);
                                PageData pageData = (PageData) freePage.x0;
                                if (pageFileNames != null) {
                                    pageData.primaryFile = pageFileNames[0];
                                    pageData.secondaryFile = pageFileNames[1];
                                }

                                pageData.chapterTitle = renderManager.readerState.getChapterTitle(chapterIndex);
                                freePage.configure(chapterIndex, pageNumber, 3, twoPage, renderManager.readerState.getChapterPreference(chapterIndex));
                                freePage.webView.setOnChapterRenderCompletedListener(listener);
                                freePage.webView.setState(0);
                                freePage.setPendingIndex(chapterIndex);
                                freePage.webView.setPreference(pageData.config);
                                freePage.webView.setOpenedByMetaPath((MetaPath) null);
                                freePage.webView.hideContent();
                                freePage.webView.setTwopageView(twoPage);
                                freePage.webView.setCurrentChapterIndex(chapterIndex);
                                renderManager.setCurrentIndex(chapterIndex);
                                int tag2 = AppConstants.tag;
                                a_2 loader = renderManager.loader;
                                String key = Util.formatPageKey(pageNumber, "^");
                                loader.b(chapterIndex, chapterPath, (PageData) freePage.x0, callback, directoryPath, false, key, true);
                                renderManager.showPage(freePage, chapterIndex, pageNumber, false);
                                freePage.webView.setState(1);
                                renderManager.handler.post(new PreloadTask(renderManager, 4));

                            }
                        } else {
                            // When needsLoad returns false the page is released and loaded again
                            // as above, provided its web view is then in state 0; when it returns
                            // true the page is only reconfigured and shown.
                            boolean loaded = renderManager.needsLoad(chapterIndex, false);
                            PageData pageData = (PageData) session.x0;
                            if (!loaded) {
                                session.release();
                                String rootPath = EbookConfig.rootPath;
                                if (session.webView.state == 0) {
                                    String directoryPath = c_2.o(chapterPath);
                                    ChapterCallback callback = new ChapterCallback(renderManager, session, false);
                                    String[] pageFileNames = renderManager.readerState.getChapterFiles(chapterIndex);
                                    if (pageFileNames != null) {
                                        pageData.primaryFile = pageFileNames[0];
                                        pageData.secondaryFile = pageFileNames[1];
                                    }

                                    session.configure(chapterIndex, pageNumber, 3, twoPage, renderManager.readerState.getChapterPreference(chapterIndex));
                                    session.webView.setOnChapterRenderCompletedListener(listener);
                                    session.webView.setState(0);
                                    session.setPendingIndex(chapterIndex);
                                    session.webView.setPreference(pageData.config);
                                    session.webView.setOpenedByMetaPath((MetaPath) null);
                                    session.webView.hideContent();
                                    session.webView.setTwopageView(twoPage);
                                    session.webView.setCurrentChapterIndex(chapterIndex);
                                    renderManager.setCurrentIndex(chapterIndex);
                                    a_2 loader = renderManager.loader;
                                    String pathType = Util.formatPageKey(pageNumber, "^");
                                    loader.b(chapterIndex, chapterPath, (PageData) session.x0, callback, directoryPath, false, pathType, true);
                                    renderManager.showPage(session, chapterIndex, pageNumber, false);
                                    session.webView.setState(1);
                                    renderManager.handler.post(new PreloadTask(renderManager, 5));
                                }

                            } else {
                                String rootPath = EbookConfig.rootPath;
                                session.configure(chapterIndex, pageNumber, 3, twoPage, renderManager.readerState.getChapterPreference(chapterIndex));
                                session.setPendingIndex(chapterIndex);
                                session.webView.setOpenedByMetaPath((MetaPath) null);
                                session.webView.setPreference(pageData.config);
                                session.webView.setTwopageView(twoPage);
                                renderManager.showPage(session, chapterIndex, pageNumber, false);
                                // A web view in state 2 has its selection cleared through the
                                // page's script after the move.
                                if (session.webView.state == 2) {
                                    session.webBridge.execute("Eywa.selection.clearSelectNoReturn");
                                }
                            }

                        }
                    }
                }
            }
        }else{
                ChapterAdapter adapter = pageAdapter;
                if (adapter != null) {
                    // In scroll mode a positive page number wins over metaPath; pages are one
                    // screen high, so page 3 with an 1800-pixel container scrolls to 3600 within
                    // the chapter's row.
                    if (pageNumber > 0) {
                        TtsCursor book = adapter.book;
                        // The adapter's cursor, which setup makes readSession, records the chapter
                        // and page before the scroll.
                        if ((book != null ? book : null) != null) {
                            (book != null ? book : null).chapterIndex = chapterIndex;
                            (book != null ? book : null).count = pageNumber;
                        }

                        int pageIndex = pageNumber - 1;
                        scrollToPage(chapterIndex, pageIndex * container.getHeight(), false, null, false);
                        // The listener gets the 1-based page number, not the index.
                        selectionState.onPageChanged(chapterIndex, pageNumber, true);
                    } else if (metaPath != null) {
                        int metaType = metaPath.type;
                        // Only metaPath types 1 and 3 are handled; type 3 becomes an anchor on its
                        // headerId with offset 0.
                        if (metaType == 1 || metaType == 3) {
                            metaPath.toString();
                            if (metaPath.type == 3) {
                                metaPath.xPath = "#" + metaPath.headerId;
                                metaPath.xPathOffset = "0";
                            }

                            ReaderSession page = null;
                            ChapterAdapter adapter2 = pageAdapter;

                            if (adapter2 != null) {
                                int lastPage = lastScrollPage;
                                // A row counts as present only when it was the last scrolled to,
                                // or is the second visible row.
                                if (chapterIndex == lastPage || visiblePageCount > 1 && chapterIndex == lastPage + 1) {
                                    page = adapter2.getChapter(chapterIndex);
                                }
                            }

                            // The target goes into the cursor as xPath, ":" and the offset, so
                            // "/body/p[2]" with "15" gives "/body/p[2]:15", while type 3 gives "#"
                            // and the header id alone.
                            if (page == null) {
                                pageNavigator.showBindingView();
                                TtsCursor session = readSession;
                                session.chapterIndex = chapterIndex;
                                session.blocksSpecs = new StringBuilder()
                                                    .append(metaPath.xPath)
                                                    .append(metaPath.type == 3 ? "" : ":" + metaPath.xPathOffset)
                                                    .toString();
                                // layoutStep 2 means a counting run is already going, so it only
                                // gets the updated cursor; otherwise this chapter is counted alone
                                // with the caller's stopped flag and path.
                                if (layoutStep == 2) {
                                    pageCountView.currentPage = session;
                                } else {
                                    layoutStep = 2;
                                    PageCounter pageCounter2 = pageCountView;
                                    pageCounter2.currentPage = session;
                                    pageCounter2.currentIndex = session.chapterIndex;
                                    if (pageCounter2.currentIndex == -1) {
                                        pageCounter2.currentIndex = 0;
                                    }
                                    pageCounter2.stopped = stopped;
                                    pageCounter2.startCounting(null, true);
                                    pageCounter2.lastPath = path;
                                }
                            } else {
                                LoadPageTask handler = new  LoadPageTask(this, chapterIndex, stopped, path);
                                JsBridge bridge = page.bridge;
                                bridge.getClass();
                                String xPath = metaPath.xPath;
                                String xPathOffset = metaPath.xPathOffset;
                                // The row is present: its script is asked for the y position of
                                // xPath and offset, and the answer goes to LoadPageTask; an empty
                                // xPath asks nothing.
                                if (!TextUtils.isEmpty(xPath)) {
                                    bridge.webBridge.evaluate("Eywa.onGetYPositionByXPathVetical", new JsResultCallback(handler, 1), new Object[]{xPath, xPathOffset});
                                }

                            }
                        }
                    }
                }
        }
    }       

    /**
     * Scrolls the list to offsetY within chapter row pageIndex, optionally centred, then reports
     * the position as a fraction of the chapter when anchor is set; reload re-attaches the
     * adapter, hides the binding view and refreshes the book actions.
     */
    public final void scrollToPage(int pageIndex, int offsetY, boolean center, String anchor, boolean reload) {
        int zero = 0;
        int tag = AppConstants.tag;
        int height = container.getHeight();
        ChapterAdapter chapterAdapter = pageAdapter;
        PageCountTable pageTable = settings;
        if (chapterAdapter != null && pageList != null){
            // Centring subtracts half the screen: offsetY 3600 with height 1800 gives 2700.
            int targetY = offsetY - (center ? height / 2 : 0);
            if (!TextUtils.isEmpty(anchor) && !center) {
                // With an anchor and no centring the target stops at the top of the chapter's last
                // screen: 5 pages of 1000 allow at most 4000, so 4600 becomes 4000.
                int maxY = (pageTable.getPage(pageIndex).pageCount -1)*height;
                if (maxY < targetY) {
                    targetY = maxY;
                }
            }

            // The adapter gets the current table again and the scroll is posted as a ReaderTask,
            // so it runs on a later pass of the list's message queue.
            if (reload) {
                ChapterAdapter adapter = pageAdapter;
                    adapter.chapterLayout = pageTable;
                    pageList.setAdapter(adapter);
                    pageList.post(new ReaderTask(this, pageIndex, targetY, 0));
            } else {
                // A row not yet built is created and marked as the last scrolled to, but only when
                // the navigator is ready.
                if (pageAdapter.getChapter(pageIndex) == null&& pageNavigator.isReady() ) {
                    lastScrollPage = pageIndex;
                    pageAdapter.createChapterView(pageIndex, null, true, true);
                }

                // Within the same row, a target already on screen (currentY < targetY < currentY +
                // height) gets a smooth scroll; any other target, or an exception such as a
                // missing first child, jumps straight there.
                if (lastScrollPage == pageIndex) {
                    try {
                        int currentY = -pageList.getChildAt(0).getTop();
                        if (currentY < targetY && currentY + height > targetY) {
                            pageList.smoothScrollToPositionFromTop(pageIndex, -targetY);
                        } else {
                            // -targetY puts the row's top targetY pixels above the list's top; a
                            // target of 0 or less aligns the row's top with it.
                            pageList.setSelectionFromTop(pageIndex, targetY > 0 ? -targetY : zero);
                        }
                    } catch (Exception ex) {
                        pageList.setSelectionFromTop(pageIndex, targetY > 0 ? -targetY : zero);
                    }
                } else {
                    lastScrollPage = pageIndex;
                    pageList.setSelectionFromTop(pageIndex, targetY > 0 ? -targetY : zero);
                }
            }
        }

        if (!TextUtils.isEmpty(anchor)) {
            // Runs in both modes and uses the unclamped offsetY: 3600 in a 5-page chapter of
            // 1800-pixel screens gives 0.4; with a page count of 0 the float division gives NaN or
            // infinity instead of throwing.
            float ratio = (float) offsetY / (float) (pageTable.getPage(pageIndex).pageCount * height);
            int tag2 = AppConstants.tag;
            pageNavigator.updateAnnotationPercent(anchor, pageIndex, ratio, -1.0F);
        }

        if (reload) {
        
            pageNavigator.hideBindingView();
            ReadOnBookActions actions = pageNavigator.controller.bookActions;
            if (actions != null) {
                actions.refresh();
            }

        }
    }

    /**
     * The flag is kept in the field, the table's doublePages, each pool page's web view and the
     * pool's enabled flag; scroll mode sets only the first two.
     */
    public final void setTwoPageMode(boolean twoPage) {
        this.twoPageMode = twoPage;
        settings.doublePages = twoPage;
        PageRenderManager renderManager = bookAdapterState;
        if (renderManager != null) {
            Iterator ip = renderManager.pages.iterator();

            while(ip.hasNext()) {
                ReaderSession chapterObj = (ReaderSession)ip.next();
                ChapterWebView webView = chapterObj.webView;
                if (webView != null) {
                    webView.setTwopageView(twoPage);
                }
            }

            renderManager.enabled = twoPage;
        }

    }

    /**
     * Returns the first visible row's top, or the second row's when two share the screen and the
     * first has scrolled by at least scrollY: first top -700 with scrollY 500 gives the second
     * row's top. -1 means an empty list or a failed lookup, such as a missing second row.
     */
    public final int getFirstVisibleTop(int scrollY) {
        ViewGroup list = pageList;
        if (list != null && list.getChildCount() != 0 && pageList.getChildAt(0) != null) {
            int top;
            try {
                top = pageList.getChildAt(0).getTop();
                if (visiblePageCount > 1 && -pageList.getChildAt(0).getTop() >= scrollY) {
                    top = pageList.getChildAt(1).getTop();
                }
            } catch (Exception ex) {
                return -1;
            }

            int tag = AppConstants.tag;
            return top;
        } else {
            return -1;
        }
    }

    // members used by app.dispatch.ViewerController (its constructor builds the page layer)
    /** Pages kept loaded at once: the chapter shown and the one on each side of it. */
    public static final int POOL_SIZE = 3;

    /**
     * Builds the page layer's parts for the book's controller in the page area (container): the
     * chapter cursor, the page loader (worker, main-thread handler, page cache, HTML builder), the
     * pool of chapter pages that paged mode shows (or scroll mode's chapter list and its page
     * counter), the hidden page-counting view and the search painter, and the listeners of page
     * counts and page events. The controller hands the pages' touches to its touch path.
     */
    public final void setup(ViewerController controller, ViewGroup container) {
        ReadONBookRenderActivity activity = controller.hostActivity;
        ReaderEventHandler events = new ReaderEventHandler(controller);
        this.activity = activity;
        this.container = container;
        // delayHandler is the same main-looper handler, so tasks posted through either run on the
        // main thread.
        this.mainHandler = new Handler(android.os.Looper.getMainLooper());
        this.delayHandler = mainHandler;
        this.pageNavigator = events;
        this.readSession = new TtsCursor();
        this.defaultState = new PageEventListener(this);
        // pendingState and savedState start as the very same listener object as defaultState.
        this.pendingState = defaultState;
        this.savedState = defaultState;

        // The page loader: c the worker, d the handler results come back on, e its page cache
        // (context the pages, executor their order, requestQueue the loader whose g caches CSS),
        // f the HTML builder and h the handler that reads the chapter files.
        a_2 loader = new a_2();
        // A single-thread executor runs the loader's tasks one at a time, in submission order.
        loader.c = java.util.concurrent.Executors.newSingleThreadExecutor();
        loader.d = mainHandler;
        messaging.ipc.MessengerIpcClient cache = new messaging.ipc.MessengerIpcClient();
        cache.context = new java.util.HashMap<Integer, String>();
        cache.executor = new sorting.DepthComparator();
        cache.requestQueue = loader;
        cache.state = -1;
        loader.e = cache;
        app.pagerender.PageHtmlBuilder builder = new app.pagerender.PageHtmlBuilder();
        builder.activity = activity;
        builder.pixelScale = activity.getResources().getDisplayMetrics().density;
        builder.upOsVersion = -1;
        builder.resourceLoader = controller.bookInfo;
        loader.f = builder;
        loader.g = new java.util.HashMap<String, String>();
        loader.h = events;
        this.renderState = loader;

        // The scroll mode's chapter list: one row per chapter (ChapterAdapter), empty (no adapter)
        // while the pages are turned in paged mode.
        this.pageList = new ScrollToggleListView(activity);
        PageRenderManager pages = null;
        ChapterAdapter adapter = null;
        PageCounter chapterCounter = null;
        // The mode is read once here; the branch not taken leaves its fields null, and later null
        // tests on bookAdapterState or pageAdapter rely on that.
        if (ConnectivityHelper.isScrollMode(activity)) {
            // Each row is a chapter laid out downwards one screen per page (paging.js, render type 1).
            adapter = new ChapterAdapter();
            adapter.activity = activity;
            adapter.inflater = LayoutInflater.from(activity);
            adapter.chapterViews = new LinkedHashMap();
            adapter.chapterLoader = events;
            adapter.chapterLayout = settings;
            adapter.crashReporter = loader;
            adapter.renderCallback = defaultState;
            adapter.book = readSession;
            adapter.fontSettings = new PageData();
            adapter.fontSettings.config.verticalView = true;
            adapter.fontSettings.pageMove.b = 1;
            pageList.setAdapter(adapter);
            pageList.setOnScrollListener(new ReaderScrollListener(0, this));
            pageList.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            container.addView(pageList);

            // The chapters' screen counts: two counting views take the even and the odd chapters.
            chapterCounter = new PageCounter();
            chapterCounter.webViewFactory = defaultState;
            chapterCounter.pageRepository = settings;
            chapterCounter.errorReporter = loader;
            chapterCounter.activity = activity;
            chapterCounter.container = container;
            chapterCounter.currentPage = readSession;
            chapterCounter.pathResolver = events;
            chapterCounter.workHandler = mainHandler;
            chapterCounter.uiHandler = mainHandler;
            // No chapter asked for alone: a run counts the chapters queued.
            chapterCounter.currentIndex = -1;
            chapterCounter.webSlots = new ArrayList<PageCountWebSlot>();
            for (int i = 0; i < 2; i++) {
                PageCountWebSlot slot = new PageCountWebSlot();
                kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCountWebView slotView =
                        new kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCountWebView(activity, events);
                slot.mediaSession = new q(slotView);
                PageData slotData = new PageData();
                slotData.config.verticalView = true;
                slot.mediaSession.x0 = slotData;
                slot.pageRenderer = new kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCountJsBridge();
                slotView.addJavascriptInterface(slot.pageRenderer, "EYWA");
                slotView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                slotView.setVisibility(View.INVISIBLE);
                // Index 0 places each counting view beneath the views already in the container.
                container.addView(slotView, 0);
                chapterCounter.webSlots.add(slot);
            }
        } else {
            // Paged mode: a pool of chapter pages in the page area, each a web view with its selection
            // view on top, as ChapterAdapter builds a chapter's row.
            pages = new PageRenderManager();
            pages.pages = new ArrayList<>();
            pages.currentIndex = -1;
            pages.active = true;
            pages.activity = activity;
            pages.bookSpine = readSession;
            pages.loader = loader;
            pages.readerState = events;
            pages.handler = mainHandler;
            pages.anchorTarget = new anchor.AnchorTarget();
            pages.chapterListener = new ChapterWebListener(pages, 0);
            pages.renderListener = new ChapterWebListener(pages, 1);
            pages.preloadQueue = new java.util.concurrent.LinkedBlockingQueue();
            pages.preloading = new java.util.HashMap();
            for (int i = 0; i < POOL_SIZE; i++) {
                ReaderSession page = new ReaderSession();
                page.renderer = new app.reader.render.SelectionHandleView(activity, events);
                page.webView = new ChapterWebView(activity, events, page.renderer.drawState);
                page.w0 = page.webView;
                page.readOnWebView = page.webView;
                // Tags page_0 to page_2 name the pool's views.
                page.webView.setTag("page_" + i);
                page.webView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                page.renderer.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                page.webView.setVisibility(View.INVISIBLE);
                page.webView.setOnWebViewListener(defaultState);
                page.webBridge.webView = page.webView;
                page.bridge.activity = activity;
                page.bridge.webView = page.webView;
                page.bridge.webBridge = page.webBridge;
                page.bridge.listener = defaultState;
                page.webView.addJavascriptInterface(page.bridge, "EYWA");
                // The selection view is added after its web view, so it draws above it.
                container.addView(page.webView);
                container.addView(page.renderer);
                pages.pages.add(page);
            }
            pages.worker = new Thread(new app.reader.render.PreloadTask(pages, 2));
            // As a daemon thread the preload worker does not keep the JVM from exiting.
            pages.worker.setDaemon(true);
            pages.worker.start();
        }
        // openBook, goToPosition and the page lookups take the pool in paged mode, the list in scroll mode.
        this.bookAdapterState = pages;
        this.pageAdapter = adapter;
        this.pageCountView = chapterCounter;

        // The hidden page-counting view: it loads each chapter and its script reports the pages.
        kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCountWebView countView =
                new kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCountWebView(activity, events);
        PageCountHost counter = new PageCountHost(countView);
        counter.x0 = new PageData();
        counter.uiHandler = mainHandler;
        counter.mainHandler = mainHandler;
        counter.chapterInfo = events;
        counter.pageCounter = settings;
        counter.chapterLoader = loader;
        counter.bookRepository = new kr.co.belrolor.ebook.data.remote.repository.BiometricHolder(13, counter);
        counter.activity = activity;
        counter.chapterSource = readSession;
        counter.container = container;
        countView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        countView.setVisibility(View.INVISIBLE);
        // Added at index 0, beneath the other views in the page area.
        container.addView(countView, 0);
        this.pageCounter = counter;

        // The search painter: its own counting view and page data.
        PagePainter painter = new PagePainter(
                new kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCountWebView(activity, events));
        painter.x0 = new PageData();
        painter.eventHandler = events;
        painter.handler = mainHandler;
        this.pagePainter = painter;
        // Set last, once every part of the page layer exists.
        this.isReady = true;
    }
}
