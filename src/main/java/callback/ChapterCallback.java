package callback;

import app.pagerender.ReaderEventListener;
import app.reader.render.PageRenderManager;
import app.reader.render.ReaderSession;

/**
 * Gets a chapter's HTML from the loader for one page of the pool: the page's web view loads it.
 * The loader keeps its own page cache, so the third argument (false from every caller) asks for
 * nothing more.
 */
public final class ChapterCallback implements ReaderEventListener {
    public final PageRenderManager owner;
    public final ReaderSession page;
    public final boolean cacheHtml;

    public ChapterCallback(PageRenderManager owner, ReaderSession page, boolean cacheHtml) {
        this.owner = owner;
        this.page = page;
        this.cacheHtml = cacheHtml;
    }

    @Override
    public void onHtmlLoaded(String html) {
        if (page.webView != null) {
            page.webView.loadHtml(html);
        }
    }

    @Override
    public void onMessage(String message) {
    }
}
