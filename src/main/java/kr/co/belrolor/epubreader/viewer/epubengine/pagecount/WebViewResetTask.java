/*
 * Stops and clears the host's counting web view on the thread that runs the task, with the work
 * chosen by mode. Mode 0 stops loading and clears the view. Any other value stops loading, clears
 * the cache, history, animation and form data, frees memory and hides the view. A null web view
 * makes every mode a no-op.
 */
package kr.co.belrolor.epubreader.viewer.epubengine.pagecount;

public final class WebViewResetTask
implements Runnable {
    public final int mode;
    public final PageCountHost host;

    public WebViewResetTask(PageCountHost host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void run() {
        PageCountWebView pageCountWebView;
        // case 0 has no body and comes last, so mode 0 leaves the switch and runs the short
        // sequence after it; case 1 and default do the same work.
        switch (this.mode) {
            case 1: {
                pageCountWebView = this.host.webView;
                if (pageCountWebView == null) return;
                pageCountWebView.stopLoading();
                this.host.webView.clearCache(true);
                this.host.webView.clearHistory();
                this.host.webView.clearAnimation();
                this.host.webView.clearFormData();
                this.host.webView.freeMemory();
                // 4 is View.INVISIBLE, which hides the view but keeps its layout space.
                this.host.webView.setVisibility(4);
                return;
            }
            default: {
                pageCountWebView = this.host.webView;
                if (pageCountWebView == null) return;
                pageCountWebView.stopLoading();
                this.host.webView.clearCache(true);
                this.host.webView.clearHistory();
                this.host.webView.clearAnimation();
                this.host.webView.clearFormData();
                this.host.webView.freeMemory();
                this.host.webView.setVisibility(4);
                return;
            }
            case 0: 
        }
        // Mode 0 path, posted by PageCountHost.stopCounting.
        pageCountWebView = this.host.webView;
        if (pageCountWebView == null) return;
        pageCountWebView.stopLoading();
        this.host.webView.clearView();
    }
}
