package androidx.activity;

import app.reader.render.ChapterWebListener;
import app.reader.render.ChapterWebView;
import page.PageEventSink;

/**
 * A merged runnable of the first commit under a short name; the reader posts kind 10 after a
 * chapter page moved to a page: the page listener hears where it stands and how it was opened.
 */
public final class m_2 implements Runnable {
    public final ChapterWebListener listener;
    public final ChapterWebView webView;
    public final int page;
    public final int kind;

    public m_2(ChapterWebListener listener, ChapterWebView webView, int page, int kind) {
        this.listener = listener;
        this.webView = webView;
        this.page = page;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 10) {
            PageEventSink sink = listener.owner.pageCallback;
            if (sink != null) {
                sink.onPageMoved(webView.getCurItemChapterIndex(), page, webView.getOpendMetaPath());
            }
        }
    }
}
