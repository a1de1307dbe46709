package action;

import app.reader.render.ChapterWebListener;
import app.reader.render.ChapterWebView;

/**
 * Work a chapter page's listener posts after a page of the current chapter showed: kind 5 loads
 * the chapters next to it.
 */
public final class PostedAction implements Runnable {
    public final int kind;
    public final ChapterWebListener listener;
    public final ChapterWebView webView;

    public PostedAction(int kind, ChapterWebListener listener, ChapterWebView webView) {
        this.kind = kind;
        this.listener = listener;
        this.webView = webView;
    }

    @Override
    public void run() {
        if (kind == 5) {
            listener.owner.preloadNeighbors();
        }
    }
}
