// Stand-in for the Radaee PDF engine's Ink: a freehand stroke with width and colour, kept as a path
// of nodes and drawn with android.graphics.
package com.radaee.pdf;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Ink {
    public float width;
    public int color;
    protected Path path = new Path();

    public Ink(float width, int color) {
        this.width = width;
        this.color = color;
    }

    public void OnDown(float x, float y) {
        path.add(0, x, y);
    }

    public void OnMove(float x, float y) {
        path.add(1, x, y);
    }

    public void OnUp(float x, float y) {
        path.add(1, x, y);
    }

    public int getNodeCount() {
        return path.GetNodeCount();
    }

    public Path getPath() {
        return path;
    }

    /**
     * In this stub Destroy only empties the node list and the object stays usable, while the
     * Radaee class frees its native ink.
     */
    public void Destroy() {
        path.nodes.clear();
    }

    protected Paint paint() {
        Paint p = new Paint();
        p.setColor(color);
        p.setStrokeWidth(width);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setStrokeJoin(Paint.Join.ROUND);
        p.setAntiAlias(true);
        return p;
    }

    public void OnDraw(Canvas canvas, float x, float y) {
        android.graphics.Path p = new android.graphics.Path();
        for (float[] n : path.nodes) {
            if (n[0] == 0) p.moveTo(n[1] + x, n[2] + y);
            else p.lineTo(n[1] + x, n[2] + y);
        }
        canvas.drawPath(p, paint());
    }
}
