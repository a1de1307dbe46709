package app.reader.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;

import app.dispatch.ReaderEventHandler;

/**
 * The layer over a chapter's web view that paints the rects of the text being selected (the page
 * script reports them); drawState holds them and is shared with the web view.
 */
public final class SelectionHandleView extends View {

    /** The rects to paint, in the web view's coordinates, and the redraws asked for since the last draw. */
    public static final class DrawState {
        public final ArrayList<Rect> rects = new ArrayList<>();
        public int redrawCount;

        public void setRects(ArrayList<Rect> newRects) {
            rects.clear();
            if (newRects != null) {
                rects.addAll(newRects);
            }
            redrawCount++;
        }
    }

    /** Shows the rects of the selection over the page (PageTaskRunnable 7). */
    public final class Overlay {
        public void showRects(ArrayList<Rect> rects) {
            drawState.setRects(rects);
            invalidate();
        }
    }

    public final DrawState drawState = new DrawState();
    public final Overlay overlay = new Overlay();
    public final ReaderEventHandler eventHandler;
    private final Paint paint = new Paint();

    public SelectionHandleView(Context context, ReaderEventHandler eventHandler) {
        super(context);
        this.eventHandler = eventHandler;
        // Translucent blue, so the text under the selection stays readable.
        paint.setColor(Color.argb(80, 40, 120, 220));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Rect rect : drawState.rects) {
            canvas.drawRect(rect, paint);
        }
        drawState.redrawCount = 0;
    }
}
