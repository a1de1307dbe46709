package app.jallavo;

/**
 * One vertex of the page-curl mesh: position, front texture coordinate and colour. The mesh moves
 * the curl axis onto x = 0 (translate, rotate), bends the vertices there and moves them back.
 */
public final class CurlVertex {
    public float x;
    public float y;
    public float z;
    public float texX;
    public float texY;
    public float red = 1.0f;
    public float green = 1.0f;
    public float blue = 1.0f;
    public float alpha = 1.0f;

    public final void set(CurlVertex other) {
        this.x = other.x;
        this.y = other.y;
        this.z = other.z;
        this.texX = other.texX;
        this.texY = other.texY;
        this.red = other.red;
        this.green = other.green;
        this.blue = other.blue;
        this.alpha = other.alpha;
    }

    public final void translate(float dx, float dy) {
        this.x += dx;
        this.y += dy;
    }

    /** Turns the position about the origin by the angle (radians). */
    public final void rotate(float angle) {
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float rx = this.x * cos + this.y * sin;
        float ry = this.x * -sin + this.y * cos;
        this.x = rx;
        this.y = ry;
    }
}
