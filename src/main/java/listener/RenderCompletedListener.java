package listener;

import app.reader.render.ChapterAdapter;
import app.reader.render.ChapterRenderTask;
import app.reader.render.ChapterWebView;
import app.reader.render.PageCallback;

/**
 * Hears a chapter row of the scrolling reader (ChapterAdapter) finish: the page the script reports
 * is shown (force: at once, as createChapterView's moveToPageDirectly asks), and the adapter's
 * page listener is told.
 */
public final class RenderCompletedListener implements PageCallback {
    public ChapterAdapter adapter;
    public int chapterIndex;
    public boolean force;

    @Override
    public void onPageIndexChanged(ChapterWebView webView, int pageIndex) {
        // The rendered chapter is revealed at its page.
        webView.post(new ChapterRenderTask(webView, pageIndex, 2));
        if (adapter != null && adapter.pageListener != null) {
            adapter.pageListener.onPageShown(chapterIndex, pageIndex);
        }
    }

    @Override
    public void onPageDataChanged(ChapterWebView webView, int page, String annotationId, String data) {
        webView.post(new ChapterRenderTask(webView, page, force ? 1 : 0));
        if (adapter != null && adapter.pageListener != null) {
            adapter.pageListener.onPageChanged(chapterIndex, page, force);
        }
    }
}
