package app.cache;

import java.nio.FloatBuffer;

/**
 * A drawable mesh as ShaderProgram.bindMesh takes it: positions (3 floats a vertex), texture
 * coordinates (2 floats a vertex) and the vertex count; a mesh with attributes of its own binds
 * them in bindVertexAttributes.
 */
public abstract class RenderBase {
    public FloatBuffer positionBuffer;
    public FloatBuffer texCoordBuffer;
    public int vertexCount;

    /** Called by ShaderProgram.bindMesh after the position and texture pointers are set. */
    public final void bindAttributes(ShaderProgram program) {
        bindVertexAttributes(program);
    }

    public void bindVertexAttributes(ShaderProgram program) {
    }
}
