/*
 * Runnable acting on a ReaderSession. Kind 0 invalidates the session's web view, and any other
 * kind resets the ReadOnWebView's text zoom to 100 and then calls updateTextZoom.
 */
package app.reader;

import android.support.v4.media.session.q;

import app.reader.render.ReaderSession;
import web.bridge.ReadOnWebView;

public final class ZoomResetTask implements Runnable {
    public final int kind;
    public final ReaderSession target;

    public ZoomResetTask(ReaderSession readerSession, int i) {
        this.kind = i;
        this.target = readerSession;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.target.webView.invalidate();
                break;
            default:
                // The zoom is set before updateTextZoom runs, so that call sees the value 100.
                q qVar = this.target;
                ((ReadOnWebView) qVar.w0).getSettings().setTextZoom(100);
                ((ReadOnWebView) qVar.w0).updateTextZoom();
                break;
        }
    }
}
