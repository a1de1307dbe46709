package kr.co.belrolor.epubreader.viewer.epubengine.pagecount;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

/** WebChromeClient that hands console messages on before the default handling. */
public final class ConsoleLogChromeClient extends WebChromeClient {

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // The message is passed on before the default handling sees it.
        androidx.media3.session.legacy.c_2.e(consoleMessage);
        // Returning the default result leaves WebView's own console handling in place.
        return super.onConsoleMessage(consoleMessage);
    }
}
