/*
 * Keeps a pool of ReaderSession pages, each with a ChapterWebView, and tracks which spine position
 * each page holds through its pendingIndex, with -1 marking a page that holds none. currentIndex
 * names the chapter being read. setCurrentIndex makes the page holding it visible and hides the
 * rest, and the window currentIndex-1 to currentIndex+1 decides which pages acquireFreePage may
 * take. openChapter opens a chapter and makes it current, loadChapter loads the chapter before or
 * after it, and preloadNeighbors queues tasks for those neighbours; applyOpenedMetaPath and
 * showPage then move a view to a target page. A view's state is 0 while it is set up and 1 once
 * its load has started, and onChapterLoaded clears its hidden flag, which isLoaded reads.
 */
package app.reader.render;

import android.os.Handler;
import android.view.View;
import anchor.AnchorTarget;
import app.dispatch.ReaderEventHandler;
import app.reader.ZoomResetTask;
import app.tts.cursor.TtsCursor;
import callback.ChapterCallback;
import app.background.AppConstants;
import compat.Util;
import fontpicker.ConnectivityHelper;
import kr.co.belrolor.ebook.data.EbookConfig;
import kr.co.belrolor.epubreader.definition.FontStyle;
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity;
import app.bridge.JsBridge;
import page.PageData;
import page.PageEventSink;
import web.bridge.ReadOnWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class PageRenderManager {

    /**
     * The page pool; every lookup scans it in list order, so when two pages carry the same
     * pendingIndex the earlier one wins.
     */
    public ArrayList<ReaderSession> pages;

    /**
     * Render-completed listener given to pages loaded by loadChapter; openChapter gives its pages
     * renderListener instead.
     */
    public ChapterWebListener chapterListener;
    public PageEventSink pageCallback;

    /**
     * Spine position of the chapter being read, and -1 after releaseAll or recycleAll; loadChapter
     * and acquireFreePage derive the neighbour window from it.
     */
    public int currentIndex;
    /**
     * preloadNeighbors returns at once unless this is true.
     */
    public boolean active;
    public boolean enabled;

    public AnchorTarget anchorTarget;
    public ReaderEventHandler readerState;

    public ReadONBookRenderActivity activity;
    public TtsCursor bookSpine;
    public com.google.firebase.crashlytics.internal.common.a_2 loader;

    public ChapterWebListener renderListener;

    // --- Preload queue ---
    public LinkedBlockingQueue preloadQueue;
    /**
     * Spine positions already put on preloadQueue, each mapped to TRUE, so preloadNeighbors does
     * not queue a position again while it is marked here.
     */
    public HashMap preloading;
    public Thread worker;

    public Handler handler;

    /**
     * Stops loading and clears the cache, history, animation and form data of each page's view
     * before releasing the page; a page without a view is still released. Afterwards no chapter is
     * current.
     */
    public final void releaseAll() {
        Iterator iterator = this.pages.iterator();
        while (iterator.hasNext()) {
            ReaderSession page = (ReaderSession) iterator.next();
            ChapterWebView webview = page.webView; // ChapterWebView is a WebView
            if (webview != null) {
                webview.stopLoading();
                webview.clearCache(true);
                webview.clearHistory();
                webview.clearAnimation();
                webview.clearFormData();
                webview.freeMemory();
            }
            page.release();
        }
        this.currentIndex = -1;
    }

    /**
     * Lighter than releaseAll: each view is only reset and its page marked as holding no chapter
     * before release, while a page whose view is null keeps its pendingIndex.
     */
    public final void recycleAll() {
        Iterator iterator = this.pages.iterator();
        while (iterator.hasNext()) {
            ReaderSession page = (ReaderSession) iterator.next();
            ChapterWebView webview = page.webView;
            if (webview != null) {
                webview.reset();
                page.pendingIndex = -1;
            }
            page.release();
        }
        this.currentIndex = -1;
    }

    /**
     * Returns the first page, in list order, that holds no chapter or holds one outside
     * currentIndex-1 to currentIndex+1, after resetting its view; returns null when every page
     * holds the current chapter or a neighbour. Example: with currentIndex 5, pages holding 4 and
     * 6 are skipped and a page holding 3 is returned.
     */
    public final ReaderSession acquireFreePage() {
        Iterator pagesIterator = this.pages.iterator();
        while (pagesIterator.hasNext()) {
            ReaderSession page = (ReaderSession) pagesIterator.next();
            if (page.pendingIndex != -1) {
                int idx = page.pendingIndex;
                int currentIdx = this.currentIndex;
                boolean exposed = idx >= currentIdx - 1;
                // Pages holding the current chapter or its neighbours stay in use.
                if (exposed && idx <= 1 + currentIdx) {
                    continue;
                }
            }
            // The ZoomResetTask is posted only for a page that held no chapter, not for one taken
            // from outside the window.
            if (page.pendingIndex == -1)
                ((ReadOnWebView) page.readOnWebView).post(new ZoomResetTask(page, 1));
            ChapterWebView webview = page.webView;
            if (webview != null) webview.reset();
            return page;
        }
        return null;
    }

    public final ChapterWebView currentPageView() {
        ReaderSession page = this.pageAt(this.currentIndex);
        return page == null ? null : page.webView;
    }

    public final ReaderSession currentPage() {
        int debug = AppConstants.DEBUG;
        return this.pageAt(this.currentIndex);
    }

    /**
     * Picks the page whose pendingIndex lies farthest from spinePosition; the strict comparison
     * keeps the earlier page on ties and gives null when every distance is 0. Each page that
     * becomes the new farthest has its view reset: pages holding 2, 4 and 9 with spinePosition 5
     * give distances 3, 1 and 4, so the views of the 2 and 9 pages are reset and the 9 page is
     * returned.
     */
    public final ReaderSession farthestPage(int spinePosition) {
        int maxDistance = 0;
        ReaderSession farthest = null;
        Iterator iterator = this.pages.iterator();
        while (iterator.hasNext()) {
            ReaderSession page = (ReaderSession) iterator.next();
            // A page with pendingIndex -1 counts as distance spinePosition + 1.
            int distance = StrictMath.abs(page.pendingIndex - spinePosition);
            if (distance > maxDistance) {
                ChapterWebView webview = page.webView;
                if (webview != null) webview.reset();
                farthest = page;
                maxDistance = distance;
            }
        }
        return farthest;
    }

    /**
     * Passing -1 finds a page that holds no chapter.
     */
    public final ReaderSession pageAt(int spinePosition) {
        Iterator iterator = this.pages.iterator();
        while (iterator.hasNext()) {
            ReaderSession page = (ReaderSession) iterator.next();
            if (page.pendingIndex == spinePosition) return page;
        }
        return null;
    }

    public final boolean isLoaded(int spinePosition, boolean tempPage) {
        // true  → the page is shown, or loading (state 1) when tempPage is set
        // false → load needed
        ReaderSession page = this.pageAt(spinePosition);
        Objects.toString(page);
        int debug = AppConstants.DEBUG;
        if (page == null) return false;
        ChapterWebView webview = page.webView;
        // A found page is expected to have a view. onChapterLoaded clears hidden, so a finished
        // load counts; with tempPage a load still in state 1 counts too, which keeps callers from
        // starting a second load.
        return (!webview.hidden) || (tempPage && webview.getState() == 1);
    }

    /**
     * True only when a current page exists and onChapterLoaded has cleared its view's hidden flag.
     */
    public final boolean isCurrentPageIdle() {
        ReaderSession page = this.currentPage();
        return (page == null) ? false : !page.webView.hidden;
    }

    /**
     * Starts loading the previous or next chapter of currentIndex into a reused page and returns
     * true only when a load was started. Example: with currentIndex 5, positions 4 and 6 can load,
     * 5 is refused as the current chapter, and 3 or 7 fall outside the window. force is passed to
     * prepareChapter and setTwopageView.
     */
    public final boolean loadChapter(int spinePosition, boolean force) {
        // 1) The index must not be negative.
        // 2) The spine must return a non-null path for it.
        // 3) The chapter must not be shown or loading already.
        int debug = AppConstants.DEBUG;
        if (spinePosition < 0) return false;
        String chapterPath = this.bookSpine.itemAt(spinePosition);
        if (chapterPath == null) return false;

        // Passing tempPage true makes a page that is already loading (state 1) count as loaded.
        if (isLoaded(spinePosition, true)) return false;

        // Only the current chapter's neighbours are loaded.
        if ((spinePosition < (this.currentIndex - 1))
                || (spinePosition > (this.currentIndex + 1))) return false;

        ReaderSession existing = pageAt(spinePosition);
        // A page in state 2 for this position is not reloaded.
        if (existing != null && (existing.webView.state == 2)) return false;

        if (spinePosition == this.currentIndex) {
            return false;
        }

        // Release the current page ownership.
        if (existing != null) existing.release();

        // Reuse an existing page as much as possible.
        // Search for an unused page to open the chapter.
        ReaderSession freePage = this.acquireFreePage();
        // When every page holds the current chapter or a neighbour, the page farthest from the
        // target is taken.
        if (freePage == null) freePage = this.farthestPage(spinePosition);

        String s = androidx.media3.session.legacy.c_2.o(chapterPath);

        freePage.webView.getState();

        // The chosen page takes the target chapter index.
        freePage.setPendingIndex(spinePosition);
        String[] stringList = readerState.getBookmarkAndMemoLists(spinePosition);

        PageData pageData = (PageData) freePage.pageData;
        // The old scripts are not cleared first, so a reused page keeps its previous bookmark and
        // memo scripts when the reader state returns null.
        if (stringList != null) {
            pageData.bookmarkScript = stringList[0];
            pageData.memoScript = stringList[1];
        }
        pageData.definition = readerState.getDefinition(spinePosition);

        String rootPath = EbookConfig.rootPath;
        boolean isBookmarked = readerState.isBookmarked(spinePosition);
        freePage.prepareChapter(spinePosition, 0, 3, force, isBookmarked);

        freePage.webView.setOnChapterRenderCompletedListener(this.chapterListener);
        // State 0 holds while the view is set up; the 1 set after the loader call is what isLoaded
        // treats as loading.
        freePage.webView.setState(0);
        freePage.webView.setPreference(pageData.config);
        freePage.webView.setOpenedByMetaPath(null);
        freePage.webView.hideContent();
        freePage.webView.setTwopageView(force);
        freePage.webView.setCurrentChapterIndex(spinePosition);

        String anchor = null;
        // Only the previous chapter gets an anchor; for the next chapter it stays null.
        if ((this.currentIndex - 1) == spinePosition)
            // Pass "^0" for the scroll parameter.
            anchor = "^0";

        com.google.firebase.crashlytics.internal.common.a_2 pageLoader = this.loader;
        // The callback links the load result to this manager and the chosen page.
        ChapterCallback callback = new ChapterCallback(this, freePage, false);
        pageLoader.b(spinePosition, chapterPath, (PageData) freePage.pageData, callback, s, false, anchor, true);

        freePage.webView.setState(1);
        return true;
    }

    // Queues the chapters next to the current page for preloading while active.
    public final void preloadNeighbors() {
        if (!this.active) return;
        if (this.readerState != null) {
            ReadONBookRenderActivity ac = this.readerState.controller.hostActivity;
            // Nothing is queued while the TTS status is 1.
            if (ac != null && ac.ttsState.b == 1) {
                return;
            }
        }

        // Neighbours are computed from the current page's own pendingIndex.
        ReaderSession page = this.currentPage();
        if (page == null) return;
        int debug = AppConstants.DEBUG;
        isLoaded(this.currentIndex, false);
        this.bookSpine.count();

        // Next chapter first, then the previous one.
        int nextIndex2 = page.pendingIndex + 1;
        boolean nextChapterLoaded = isLoaded(nextIndex2, true);

        int a = page.pendingIndex;
        int b = this.bookSpine.count();
        BlockingQueue targetQueue = this.preloadQueue;
        HashMap placeholder = this.preloading;
        // The next chapter is queued only when it exists (its index is below the spine count), is
        // neither shown nor loading, and is not already marked in preloading. Example: in a
        // 10-chapter spine with the current page at 9, position 10 fails the count check.
        if ((nextIndex2 < b)
                && !nextChapterLoaded
                // 이미 target 페이지가 로드하고 있지 않음
                && !placeholder.containsKey(nextIndex2)) {
            placeholder.put(nextIndex2, Boolean.TRUE);
            // The last task argument is 0 for the next chapter and 1 for the previous one.
            targetQueue.add(new CacheEvictTask(this, nextIndex2, 0));
        }

        int nextIndex = page.pendingIndex - 1;
        // The previous chapter is checked with tempPage false, so one still loading and hidden is
        // not counted as loaded; the preloading mark still keeps it from being queued twice. At
        // position 0 no previous chapter is queued.
        boolean previousChapterLoaded = isLoaded(nextIndex, false);
        if ((page.pendingIndex > 0)
                && !previousChapterLoaded
                // 이미 target 페이지가 로드하고 있지 않음
                && !placeholder.containsKey(nextIndex)) {
            placeholder.put(nextIndex, Boolean.TRUE);
            targetQueue.add(new CacheEvictTask(this, nextIndex, 1));
        }
    }

    /**
     * Moves a loaded view to the position stored as its opened meta path. Type 1 scrolls to an
     * xPath and offset, type 2 to a percentage of the chapter's pages, and type 3 to a header id;
     * any other type re-applies the view's current page. Nothing happens when the view has no meta
     * path.
     */
    public final void applyOpenedMetaPath(ChapterWebView webView) {
        int spinePosition = webView.getCurItemChapterIndex();
        MetaPath metaPath = webView.getOpendMetaPath();
        Objects.toString(metaPath);
        int debug = AppConstants.DEBUG;
        String xPath;
        if (metaPath != null && !metaPath.equals(null) && !metaPath.equals("null")) {

            // This switch only picks the value the type depends on; when it is null (xPath for
            // type 1, headerId for type 3) the view stays where it is. Type 2 and other types
            // always pass this check.
            switch (metaPath.type) {
                case 1:
                    xPath = metaPath.xPath;
                    break;
                case 2:
                    xPath = String.format("%f", metaPath.pagePercent);
                    break;
                case 3:
                    xPath = metaPath.headerId;
                    break;
                default:
                    xPath = "null";
            }
            if (xPath == null) return;

            // The bridge is taken from the current page, not from the page that owns webView.
            JsBridge bridge = this.currentPage().bridge;
            switch (metaPath.type) {
                case 1:
                    // The xPath and offset are joined as text and parsed by the shared
                    // anchorTarget, and its parsed xPath and offset feed the scroll.
                    String text2 = Util.concat3(metaPath.xPath, ":", metaPath.xPathOffset);

                    AnchorTarget target = this.anchorTarget;

                    target.parse(
                            text2
                    );
                    bridge.scrollToXPath(
                            target.xPath, target.offset,
                            null, null
                    );
                    return;
                case 2: {
                    int pageCount = webView.getCurPageCount();

                    int spineIndex = spinePosition;
                    // Converts the percentage to a 1-based page, capped at the page count: 40
                    // percent of 12 pages is 4.8, cut to 4, plus 1 gives page 5; 100 percent gives
                    // 13, which is capped to 12.
                    int targetPage = (int) ((metaPath.pagePercent * (float) pageCount) / 100.0f) + 1;
                    int n = pageCount;
                    if (targetPage <= n) n = targetPage;
                    webView.movePage2(n);
                    PageEventSink pageEventSink = this.pageCallback;
                    if (pageEventSink != null) {
                        int pageNumber = n;
                        boolean always = true;
                        pageEventSink.onPageChanged(spineIndex, pageNumber, always);
                        this.pageCallback.onPageMoved(spineIndex, n, metaPath);
                        String rootPath = EbookConfig.rootPath;
                    }
                    return;
                }
                case 3:
                    // A header id that is null or empty opens page 1 instead; otherwise a
                    // ChapterSelectTask is handed to scrollToId along with the id.
                    if (metaPath.headerId != null && metaPath.headerId.length() != 0) {
                        String cfi = metaPath.headerId;
                        ChapterSelectTask chapterSelectTask = new ChapterSelectTask(this, webView, spinePosition, metaPath);
                        bridge.scrollToId(cfi, chapterSelectTask);
                        return;
                    } else {
                        // Without a header id the first page is opened.
                        webView.movePage2(1);

                        PageEventSink pageEventSink = this.pageCallback;
                        if (pageEventSink != null) {
                            int pageNumber = 1;
                            boolean always = true;
                            pageEventSink.onPageChanged(spinePosition, pageNumber, always);
                            this.pageCallback.onPageMoved(spinePosition, 1, metaPath);
                            String rootPath = EbookConfig.rootPath;
                        }
                    }
                    return;
                default:
                    // Other types keep the view on its current page.
                    webView.movePage(webView.currentPage);
                    return;
            }
        }
    }

    /**
     * Moves the session's view to pageNumber. Only when pageCallback is set does it make
     * spinePosition current and report the change, ignoring any exception the callback throws;
     * without a callback currentIndex stays as it was. A PreloadTask of kind 1 is then started on
     * a new thread in every case.
     */
    public final void showPage(ReaderSession session, int spinePosition, int pageNumber, boolean load) {
        // Move to the given page.
        String rootPath = EbookConfig.rootPath;
        ChapterWebView webView = session.webView;

        webView.movePage2(pageNumber);

        if (this.pageCallback != null) {
            this.setCurrentIndex(spinePosition);
            try {
                PageEventSink pageEventSink = this.pageCallback;
                int targetPage = pageNumber;
                boolean force = load;
                pageEventSink.onPageChanged(spinePosition, targetPage, force);
            } catch (Exception e2) {
                int debug = AppConstants.DEBUG;
            }
        }

        // The follow-up work runs on its own thread.
        new Thread(new PreloadTask(this, 1)).start();
    }

    /**
     * Makes spinePosition the current chapter and positions it by metaPath, which must not be null
     * because both branches read its type. A chapter that no page holds is loaded into a free or
     * farthest page; a chapter that a page already holds is repositioned in place through its
     * bridge. Nothing happens for a negative position or one the spine has no path for.
     */
    public final void openChapter(int spinePosition, String nextChapterPath, String scrollOption,
                                  MetaPath metaPath, boolean load) {
        Objects.toString(metaPath);
        int debug = AppConstants.DEBUG;

        if (spinePosition < 0) return;
        String chapterPath = this.bookSpine.itemAt(spinePosition);
        if (chapterPath == null) return;

        // A page that already holds this chapter is reused; otherwise a free page loads it.
        ReaderSession page = this.pageAt(spinePosition);
        // Load path: the target page is chosen as in loadChapter, but it is used only when its
        // view is in state 0.
        if (page == null) {

            String s = androidx.media3.session.legacy.c_2.o(chapterPath);

            ReaderSession usePage = this.acquireFreePage();
            if (usePage == null) usePage = this.farthestPage(spinePosition);

            // Only a page in state 0 is used.
            if (usePage.webView.state != 0) return;

            ChapterCallback chapterCallback = new ChapterCallback(this, usePage, false);
            PageData pageData = (PageData) usePage.pageData;
            // The scripts are cleared first so a reused page keeps none from its previous chapter,
            // then set only when the list has at least two entries.
            pageData.bookmarkScript = null;
            pageData.memoScript = null;
            String[] stringList = readerState.getBookmarkAndMemoLists(spinePosition);
            if (stringList != null && stringList.length > 1) {
                pageData.bookmarkScript = stringList[0];
                pageData.memoScript = stringList[1];
            }

            pageData.definition = readerState.getDefinition(spinePosition);

            int pscrollIndex = -1;
            String rootPath = EbookConfig.rootPath;
            boolean isBookmarked = readerState.isBookmarked(spinePosition);
            androidx.collection.k_2 anchor = ((PageData) usePage.pageData).pageMove;
            anchor.d = spinePosition;
            anchor.g = metaPath;
            anchor.e = pscrollIndex;
            int loadingType = 3;
            usePage.prepareOpen(loadingType, load, isBookmarked);
            Objects.toString(metaPath);

            usePage.webView.setOnChapterRenderCompletedListener(this.renderListener);
            usePage.webView.setState(0);
            usePage.setPendingIndex(spinePosition);
            usePage.webView.setPreference(pageData.config);

            // Without a valid metapath, the saved position's cfi is used when it belongs to this chapter.
            //----------------------------------------------------------
            String cfi = this.readerState.controller.lastPosition.cfi;
            Objects.toString(metaPath);
            int type = metaPath.type;

            if (!metaPath.isValid()) {
                // When the saved position lies in another chapter, the invalid metaPath is kept as
                // it is.
                if (this.readerState.controller.lastPosition.chapterIndex == spinePosition) {
                    metaPath = new MetaPath(cfi, 1);
                    anchor = ((PageData) usePage.pageData).pageMove;
                    anchor.d = spinePosition;
                    anchor.g = metaPath;
                    anchor.e = pscrollIndex;
                }
            }
            //----------------------------------------------------------

            usePage.webView.setOpenedByMetaPath(metaPath);
            usePage.webView.hideContent();
            usePage.webView.setTwopageView(load);
            usePage.webView.setCurrentChapterIndex(spinePosition);

            // The page is made current before the load, so it becomes visible and the other pages
            // are hidden while it loads.
            setCurrentIndex(spinePosition);

            // Scroll target: xPath:offset, "#" + header id or "%" + percent.
            String metaPathStr = metaPath.xPath + ":" + metaPath.xPathOffset;

            // Example: type 3 with header id ch2 gives #ch2, and type 2 with 25.0 gives %25.0;
            // type 1 and any other type keep xPath:offset.
            switch (metaPath.type) {
                case 3:
                    metaPathStr = "#" + metaPath.headerId;
                    break;
                case 2:
                    metaPathStr = "%" + metaPath.pagePercent;
                    break;
            }

            // Unlike loadChapter, this call passes the meta path text as the anchor.
            loader.b(spinePosition,
                    chapterPath, (PageData) usePage.pageData, chapterCallback,
                    s, false, metaPathStr, true);
            this.setCurrentIndex(spinePosition);
            // State 1 marks the load as started, as in loadChapter.
            usePage.webView.setState(1);

            // Post PreloadTask 6, then preload the neighbours when the helper allows it.
            handler.post(new PreloadTask(this, 6));
            // Neighbour preloading runs only in scroll mode, where the neighbours scroll into view.
            ConnectivityHelper helper = ConnectivityHelper.getInstance();
            if (ConnectivityHelper.isScrollMode(activity)) {
                preloadNeighbors();
            }
        } else {

            // Reuse path: no load starts; the page gets its open parameters, becomes current and
            // is scrolled through its bridge.
            boolean isBookmarked = readerState.isBookmarked(spinePosition);
            androidx.collection.k_2 anchor3 = ((PageData) page.pageData).pageMove;
            anchor3.d = spinePosition;
            anchor3.g = metaPath;
            anchor3.e = -1;
            int loadingType = 3;
            page.prepareOpen(loadingType, load, isBookmarked);
            page.setPendingIndex(spinePosition);
            // No meta path is stored on the view on this path; the switch below positions the
            // page.
            page.webView.setOpenedByMetaPath(null);
            page.webView.setPreference(((PageData) page.pageData).config);
            page.webView.setTwopageView(load);
            this.setCurrentIndex(spinePosition);
            switch (metaPath.type) {
                case 1:
                    String xPath = metaPath.xPath;
                    // A type 1 path with no xPath leaves the page where it is; only this case
                    // passes nextChapterPath and scrollOption on.
                    if (xPath == null) break;
                    String xPathOffset = metaPath.xPathOffset;
                    page.bridge.scrollToXPath(xPath, xPathOffset,
                            nextChapterPath, scrollOption);
                    break;
                case 2:
                    // Open the page at the given percentage.
                    int pageCount = page.webView.getCurPageCount();
                    // Uses the same percentage-to-page rule as applyOpenedMetaPath. showPage is
                    // called with load true, so it also makes the chapter current when
                    // pageCallback is set and starts PreloadTask 1.
                    int n2 = (int) ((metaPath.pagePercent * (float) pageCount) / 100.0f) + 1;
                    this.showPage(page, spinePosition, n2 <= pageCount ? n2 : pageCount, true);
                    break;
                case 3:
                    JsBridge bridge = page.bridge;
                    // RenderTask kind 0 follows up by reading its result as a page number and
                    // calling showPage for this page.
                    bridge.scrollToId(metaPath.headerId,
                            new RenderTask(this, page, spinePosition, 0));
                    break;
            }

            // Clears the selection when the page is in state 2.
            if (page.webView.state == 2) {
                page.webBridge.execute("Eywa.selection.clearSelectNoReturn");
            }
        }
    }

    /**
     * Applies the style to every non-null page, then repaints each view with the style's
     * background colour.
     */
    public final void applyFontStyle(FontStyle fontStyle, int fontStyleIndex, int fontSize) {
        final int d = fontStyleIndex;

        Iterator iterator = this.pages.iterator();
        while (iterator.hasNext()) {
            ReaderSession page = (ReaderSession) iterator.next();
            if (page != null) {
                page.applyStyle(fontStyle, d, fontSize);
                String n = fontStyle.mBackgroundColor;
                page.webView.setPageColor(n);
                page.webView.redraw();
            }
        }
    }

    /**
     * Records the current chapter and shows only the pages whose pendingIndex matches it, hiding
     * all others; when none matches, every page ends up hidden. Exceptions from setVisibility are
     * ignored.
     */
    public final void setCurrentIndex(int spineIndex) {
        this.currentIndex = spineIndex;
        Iterator iterator = this.pages.iterator();
        while (iterator.hasNext()) {
            ReaderSession page = (ReaderSession) iterator.next();
            if (page.pendingIndex == spineIndex) {
                try {
                    page.webView.setVisibility(View.VISIBLE);
                } catch (Exception e2) {
                }
                // readOnWebView is pointed at the visible view.
                page.readOnWebView = page.webView;
                ChapterWebView webview = page.webView;
                // Each matching page whose view is not in state 2 gets a PreloadTask of kind 3
                // posted to the handler.
                if (webview.state != 2) {
                    this.handler.post(new PreloadTask(this, 3));
                }
            } else {
                try {
                    page.webView.setVisibility(View.INVISIBLE);
                } catch (Exception e2) {
                }
            }
        }
    }

    // members used by PageController, PreloadTask, InvalidateTask, PageTaskRunnable and ChapterWebListener
    /** isLoaded, as the page layer's callers name it: true when the chapter's page needs no new load. */
    public final boolean needsLoad(int spinePosition, boolean tempPage) {
        return isLoaded(spinePosition, tempPage);
    }

    /** The page holding the current chapter. */
    public final ReaderSession getSession() {
        return currentPage();
    }

    /** The view of the page shown. */
    public final View getView() {
        return currentPageView();
    }

    /** A chapter's page has finished loading: its content may show, and the current chapter's page is made visible. */
    public final void onChapterLoaded(ChapterWebView webView) {
        // Clearing hidden is what makes isLoaded and isCurrentPageIdle report the page as ready.
        webView.hidden = false;
        // Only the current chapter's load refreshes visibility, which also posts PreloadTask 3
        // unless its view is in state 2.
        if (webView.getCurItemChapterIndex() == currentIndex) {
            setCurrentIndex(currentIndex);
        }
    }
}
