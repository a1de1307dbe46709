package app.paint;

import android.os.Handler;
import android.support.v4.media.session.q;

import app.dispatch.ReaderEventHandler;

/**
 * The page layer's painter: a session over its own view (w0) and page data (x0) that the layer
 * styles with h0 along with its other sessions, and that hands its results to the reader's event
 * handler on its handler.
 */
public final class PagePainter extends q {
    public ReaderEventHandler eventHandler;
    /** Path of the chapter being painted. */
    public String bookPath;
    public Handler handler;
    /** Set when the run is given up: the bridge drops the results that still come in. */
    public boolean cancelled;
    /** Set after a font change, so that the old style's pages are not painted again. */
    public boolean skipRender;

    public PagePainter(Object view) {
        super(view);
    }

    // members used by app.task2.DispatchTask (kind 16)
    /** The style the run lays each chapter out in. */
    public Object settings;

    /** Lays out the next chapter of the run under the style; its results come back through the bridge. */
    public void countChapter(int chapter, Object settings) {
        h0(settings, -1, -1);
        c0(chapter, 0, 1, false, twoPage);
    }

    // members used by PageCountRunnable (default kind: the end of a chapter run)
    /** A paint put off while the chapter run goes on; PaintTask kind 1 runs it once the run ends. */
    public Runnable pendingPaint;
}
