package com.radaee.pdf;

import android.graphics.Canvas;

/**
 * The app's ink on top of the engine's: remembers the last point, can change pen width and colour
 * while drawing, and draws either the whole stroke or only its latest segment (eraser trail).
 */
public class AlInk extends Ink {
    public float[] lastPath = new float[2];
    private float[] prevPath;

    public AlInk() {
        this(Global.g_ink_width, Global.g_ink_color);
    }

    public AlInk(float width, int color) {
        super(width, color);
    }

    private void last(float x, float y) {
        prevPath = lastPath.clone();
        lastPath = new float[]{x, y};
    }

    @Override
    public void OnDown(float x, float y) {
        super.OnDown(x, y);
        last(x, y);
        prevPath = null;
    }

    @Override
    public void OnMove(float x, float y) {
        super.OnMove(x, y);
        last(x, y);
    }

    @Override
    public void OnUp(float x, float y) {
        super.OnUp(x, y);
        last(x, y);
    }

    public void changeWidth(int width) {
        this.width = width;
    }

    public void changeColor(int color) {
        this.color = color;
    }

    /** Draws the segment from the previous point to the last one. */
    public void onDrawLast(Canvas canvas) {
        if (prevPath == null) {
            canvas.drawPoint(lastPath[0], lastPath[1], paint());
        } else {
            canvas.drawLine(prevPath[0], prevPath[1], lastPath[0], lastPath[1], paint());
        }
    }

    public void reset() {
        path.nodes.clear();
        lastPath = new float[2];
        prevPath = null;
    }
}
