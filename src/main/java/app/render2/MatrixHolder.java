/*
 * Wraps a 16-float array used as a 4x4 OpenGL matrix, which setIdentity resets in place.
 */
package app.render2;

import android.opengl.Matrix;

public final class MatrixHolder {
    public final float[] values = new float[16];

    public final void setIdentity() {
        Matrix.setIdentityM(this.values, 0);
    }
}
