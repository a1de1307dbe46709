package app.jallavo;

/** A 2D point or direction of the page-curl geometry. */
public final class Vec2 {
    public float x;
    public float y;

    public Vec2() {
    }

    public Vec2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** Scales to length 1; a zero vector stays as it is. */
    public void normalize() {
        float length = (float) Math.sqrt(x * x + y * y);
        if (length != 0.0f) {
            x /= length;
            y /= length;
        }
    }
}
