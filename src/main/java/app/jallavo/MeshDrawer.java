/*
 * Issues one draw of vertexCount vertices. When attribEnabled is set, it points the colour
 * attribute at mesh.colorBuffer, four floats per vertex, just for that draw.
 */
package app.jallavo;

import android.opengl.GLES20;

import app.cache.RenderBase;

public final class MeshDrawer extends RenderBase {
    public CurlState mesh;
    public int attribLocation;
    public boolean attribEnabled;

    public final void draw() {
        if (this.attribEnabled) {
            GLES20.glEnableVertexAttribArray(this.attribLocation);
            GLES20.glVertexAttribPointer(this.attribLocation, 4, 5126, false, 0, this.mesh.colorBuffer);
        }
        GLES20.glDrawArrays(5, 0, vertexCount);
        // Disabling the array again after the draw keeps it from staying enabled for later draws
        // that supply no data for this attribute.
        if (this.attribEnabled) {
            GLES20.glDisableVertexAttribArray(this.attribLocation);
        }
    }
}
