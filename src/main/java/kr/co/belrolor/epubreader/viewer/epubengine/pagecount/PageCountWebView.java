package kr.co.belrolor.epubreader.viewer.epubengine.pagecount;

import web.bridge.ReadOnWebView;
import app.dispatch.ReaderEventHandler;
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity;

/**
 * WebView used for page counting.
 * <p>
 * Takes the base setup from {@link ReadOnWebView} and then installs its own clients:
 * <ul>
 *   <li>{@link ConsoleLogChromeClient} — handles web console output</li>
 *   <li>{@link EpubWebViewClient}</li>
 * </ul>
 * </p>
 */
public final class PageCountWebView extends ReadOnWebView {

    public PageCountWebView(ReadONBookRenderActivity activity, ReaderEventHandler renderer) {
        super(activity, renderer);
    }

    @Override
    public final void setupSettings(ReadONBookRenderActivity activity) {
        // Base setup runs first so the two clients installed below replace any that ReadOnWebView
        // set.
        super.setupSettings(activity);
        // Installed after base setup, so these take effect last.
        setWebChromeClient(new ConsoleLogChromeClient());
        setWebViewClient(new EpubWebViewClient(0, this));
    }
}
