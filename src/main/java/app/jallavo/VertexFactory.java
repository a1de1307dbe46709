package app.jallavo;

/**
 * Pool of mesh vertices reused on every rebuild: index is the next free one, and a rebuild starts
 * again from 0. The pool grows when a rebuild needs more vertices than it holds.
 */
public final class VertexFactory {
    public final int kind;
    public CurlVertex[] vertices = new CurlVertex[0];
    public int index;

    public VertexFactory(int kind) {
        this.kind = kind;
    }

    public final void allocate(int count) {
        CurlVertex[] grown = new CurlVertex[count];
        System.arraycopy(this.vertices, 0, grown, 0, Math.min(count, this.vertices.length));
        for (int i = this.vertices.length; i < count; i++) {
            grown[i] = new CurlVertex();
        }
        this.vertices = grown;
    }

    /** The next free vertex at (x, y, 0) with texture coordinate (u, v), opaque white. */
    public final CurlVertex createVertex(float x, float y, float u, float v) {
        if (this.index >= this.vertices.length) {
            allocate(this.vertices.length * 2 + 4);
        }
        CurlVertex vertex = this.vertices[this.index++];
        vertex.x = x;
        vertex.y = y;
        vertex.z = 0.0f;
        vertex.texX = u;
        vertex.texY = v;
        vertex.red = vertex.green = vertex.blue = vertex.alpha = 1.0f;
        return vertex;
    }

    public final CurlVertex copyVertex(CurlVertex source) {
        CurlVertex vertex = createVertex(0f, 0f, 0f, 0f);
        vertex.set(source);
        return vertex;
    }
}
