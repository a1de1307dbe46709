package state;

import android.os.Handler;
import android.support.v4.media.session.q;

import app.render2.RenderHelper;
import gesture.GestureHelper;

/**
 * The page-curl engine's render state (BookRenderController2.renderState): the page cursor over the
 * engine and the position drawn, whether it is ready to draw, the flip animation and the two-page
 * spread the reader switched to, and the handlers the engine posts on.
 */
public final class RenderState {
    public GestureHelper cursor;
    public RenderHelper position;
    public q host;
    public Handler handler;
    public Handler mainHandler;
    public boolean ready;
    public boolean flipAnimation;
    public boolean doublePage;
}
