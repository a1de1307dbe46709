package app.scene;

import java.util.ArrayList;

import app.render2.MatrixHolder;
import app.render2.Vector3;

/**
 * A node of the page-curl scene: its scale and translation, and the matrices ShaderProgram.
 * uploadMatrices rebuilds from them on every draw.
 */
public final class SettingManager {
    public Object modelMatrix = new MatrixHolder();
    public Object translationMatrix = new MatrixHolder();
    public Object scaleMatrix = new MatrixHolder();
    public Object scaling = new Vector3(1f, 1f, 1f);
    public Object translation = new Vector3();
    // Scaled first, then translated: uploadMatrices multiplies the stack into the model matrix.
    public Object matrixStack = new ArrayList<>(java.util.Arrays.asList(scaleMatrix, translationMatrix));

    /** Scales the node's unit quad to width by height. */
    public final void setSize(float width, float height) {
        Vector3 scale = (Vector3) this.scaling;
        scale.x = width;
        scale.y = height;
    }
}
