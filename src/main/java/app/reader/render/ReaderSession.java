package app.reader.render;

import app.bridge.JsBridge;
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCountWebView;
import bridge.WebBridge;

/**
 * Holds the chapter view for a reading session, and the index waiting to be applied to it.
 */
public final class ReaderSession extends android.support.v4.media.session.q {
    public SelectionHandleView renderer;
    public ChapterWebView webView;
    public int pendingIndex = -1;
    public final WebBridge webBridge = new WebBridge(13);
    public final JsBridge bridge = new JsBridge();
    // What the chapter page is built from and where it opens (page.PageData).
    public Object pageData = new page.PageData();

    public ReaderSession() {
        super((PageCountWebView) null);
        this.x0 = pageData;
    }

    public final void setPendingIndex(int index) {
        pendingIndex = index;
        bridge.getClass();
    }

    /**
     * Clears the pending index and resets the attached view, if there is one.
     */
    @Override
    public final void p() {
        pendingIndex = -1;
        ChapterWebView chapterWebView = this.webView;
        if (chapterWebView != null) {
            chapterWebView.reset();
            this.webView.setState(0);
        }
    }

    // members used by PageRenderManager and ChapterAdapter (the engine's short names under the callers' names)
    /** The web view shown for the page while it holds the current chapter. */
    public ChapterWebView readOnWebView;

    public final void release() {
        p();
    }

    public final void prepareChapter(int chapter, int page, int step, boolean keepPosition, boolean twoPage) {
        c0(chapter, page, step, keepPosition, twoPage);
    }

    public final void prepareOpen(int step, boolean keepPosition, boolean twoPage) {
        d0(step, keepPosition, twoPage);
    }

    public final void applyStyle(Object fontStyle, int width, int height) {
        h0(fontStyle, width, height);
    }

    /** prepareChapter, as PageController names it: the chapter and page about to load, the load step, the two-page mode. */
    public final void configure(int chapter, int page, int step, boolean twoPage, boolean bookmarked) {
        c0(chapter, page, step, bookmarked, twoPage);
    }
}
