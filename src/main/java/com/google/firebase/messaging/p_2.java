package com.google.firebase.messaging;

import java.nio.FloatBuffer;

import app.jallavo.BoundedList;
import app.jallavo.CurlVertex;

/**
 * The page-curl mesh's buffer writer under its shrunk name (CurlState.bufferWriter,
 * ColorRenderer.colorParams): copies the mesh's vertices into the GL buffers, through the scratch
 * arrays w0 (positions, 3 floats a vertex), x0 (front texture, 2), y0 (back texture, 2) and z0
 * (colours, 4), which grow when a mesh has more vertices than they hold.
 */
public final class p_2 {
    public final int kind;
    public final boolean flag;
    public float[] w0 = new float[0];
    public float[] x0 = new float[0];
    public float[] y0 = new float[0];
    public float[] z0 = new float[0];

    public p_2(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }

    /**
     * Writes positions and both texture coordinates; a null buffer is skipped. The back side shows
     * the texture mirrored, so its u is 1 - u.
     */
    public final void x(BoundedList vertices, FloatBuffer positions, FloatBuffer frontTex, FloatBuffer backTex) {
        int n = vertices.size;
        if (this.w0.length < n * 3) this.w0 = new float[n * 3];
        if (this.x0.length < n * 2) this.x0 = new float[n * 2];
        if (this.y0.length < n * 2) this.y0 = new float[n * 2];
        for (int i = 0; i < n; i++) {
            CurlVertex v = (CurlVertex) vertices.get(i);
            this.w0[i * 3] = v.x;
            this.w0[i * 3 + 1] = v.y;
            this.w0[i * 3 + 2] = v.z;
            this.x0[i * 2] = v.texX;
            this.x0[i * 2 + 1] = v.texY;
            this.y0[i * 2] = 1.0f - v.texX;
            this.y0[i * 2 + 1] = v.texY;
        }
        put(positions, this.w0, n * 3);
        put(frontTex, this.x0, n * 2);
        put(backTex, this.y0, n * 2);
    }

    /** Writes the vertices' colours, red, green, blue and alpha each. */
    public final void y(BoundedList vertices, FloatBuffer colors) {
        int n = vertices.size;
        if (this.z0.length < n * 4) this.z0 = new float[n * 4];
        for (int i = 0; i < n; i++) {
            CurlVertex v = (CurlVertex) vertices.get(i);
            this.z0[i * 4] = v.red;
            this.z0[i * 4 + 1] = v.green;
            this.z0[i * 4 + 2] = v.blue;
            this.z0[i * 4 + 3] = v.alpha;
        }
        put(colors, this.z0, n * 4);
    }

    // Only what fits: GL reads the buffer from position 0 up to the vertex count given to the draw.
    private static void put(FloatBuffer buffer, float[] values, int count) {
        if (buffer == null) {
            return;
        }
        buffer.clear();
        buffer.put(values, 0, Math.min(count, buffer.capacity()));
        buffer.position(0);
    }
}
