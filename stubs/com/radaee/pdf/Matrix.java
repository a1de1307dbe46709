// Stand-in for the Radaee PDF engine's Matrix: x' = sx * x + dx, y' = sy * y + dy.
package com.radaee.pdf;

public class Matrix {
    final float sx, sy, dx, dy;

    public Matrix(float sx, float sy, float dx, float dy) {
        this.sx = sx;
        this.sy = sy;
        this.dx = dx;
        this.dy = dy;
    }

    public void TransformPoint(float[] pt) {
        pt[0] = sx * pt[0] + dx;
        pt[1] = sy * pt[1] + dy;
    }

    public void TransformInk(Ink ink) {
        for (float[] n : ink.path.nodes) {
            n[1] = sx * n[1] + dx;
            n[2] = sy * n[2] + dy;
        }
    }
}
