/*
 * Holds the camera's projection and view matrices, the vectors that define them, and scratch
 * vectors that are reused on each update so no allocation happens per call. updateProjection
 * builds a perspective frustum for the viewport and then calls updateViewMatrix. That method
 * rebuilds the up vector from the tilt and writes a look-at matrix into auxMatrices. Every vector
 * and both holders must be assigned before either method runs, because none are created here.
 */
package app.render2;

import android.opengl.Matrix;

public final class CameraState {
    public MatrixHolder matrices;
    public MatrixHolder auxMatrices;
    public Vector3 eye;
    public Vector3 center;
    public Vector3 up;
    public Vector3 tilt;

    public Vector3 eyeCopy;
    public Vector3 centerCopy;
    public Vector3 forward;
    public Vector3 side;
    public Vector3 eyeTemp;
    public Vector3 centerTemp;
    public Vector3 upTemp;

    public final void updateProjection(int w, int h) {
        // Aspect is height over width. For example, a 1080x1920 view gives about 1.78, so the
        // frustum spans x from -1 to 1, y from -1.78 to 1.78, near plane 2 and far plane 1000.
        float aspect = h / (float) w;
        Matrix.frustumM(
                this.matrices.values, 0, -1.0f, 1.0f, -aspect, aspect, 2.0f, 1000.0f
        );
        updateViewMatrix();
    }

    // Builds a look-at view matrix from eye, center and up into auxMatrices.
    public final void updateViewMatrix() {
        Vector3.subtract(eyeCopy,center,eye);
        Vector3.subtract(centerCopy,tilt,eye);

        // Any up value set earlier is overwritten by the normalised cross product of the two
        // eye-relative vectors derived from center and tilt.
        Vector3.cross(up,centerCopy,eyeCopy);
        up.normalize();

        float[] matrix = auxMatrices.values;
        float eyeX = eye.x;
        float eyeY = eye.y;
        float eyeZ = eye.z;
        float centerX = center.x;
        float centerY = center.y;
        float centerZ = center.z;
        float upX = up.x;
        float upY = up.y;
        float upZ = up.z;
        Vector3 eyeTemp=this.eyeTemp;
        eyeTemp.x = eyeX;
        eyeTemp.y = eyeY;
        eyeTemp.z = eyeZ;
        Vector3 centerTemp=this.centerTemp;
        centerTemp.x = centerX;
        centerTemp.y = centerY;
        centerTemp.z = centerZ;
        Vector3 upTemp=this.upTemp;
        upTemp.x = upX;
        upTemp.y = upY;
        upTemp.z = upZ;
        Vector3 forward=this.forward;
        Vector3.subtract(forward,centerTemp,eyeTemp);
        forward.normalize();

        Vector3 side = this.side;
        // Taking side from forward and up, then recomputing up from side and forward, makes the
        // three axes mutually perpendicular even if the supplied up was not.
        Vector3.cross(side,forward,upTemp);
        side.normalize();
        Vector3.cross(upTemp,side,forward);

        // Side, up and negated forward form the rotation rows, stored column-major as OpenGL
        // expects; the last row and column hold the identity part.
        matrix[0] = side.x;
        matrix[1] = upTemp.x;
        matrix[2] = -(forward.x);
        matrix[3] = 0;
        matrix[4] = side.y;
        matrix[5] = upTemp.y;
        matrix[6] = -(forward.y);
        matrix[7] = 0;
        matrix[8] = side.z;
        matrix[9] = upTemp.z;
        matrix[10] = -(forward.z);
        matrix[11] = 0;
        matrix[12] = 0;
        matrix[15] = 1;
        matrix[14] = 0;
        matrix[13] = 0;

        // Translating by the negated eye moves the world so that the camera sits at the origin.
        Matrix.translateM(matrix, 0, -eyeX, -eyeY, -eyeZ);
    }

}
