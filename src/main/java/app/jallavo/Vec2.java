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

    /** A curl target is a direction: once set, it is kept at length 1. */
    public void update() {
        normalize();
    }

    /** Sets this to a - b. */
    public void setDifference(Vec2 a, Vec2 b) {
        this.x = a.x - b.x;
        this.y = a.y - b.y;
    }

    /** Same point: updateCurl skips the rebuild when touch and target still equal the last ones. */
    @Override
    public boolean equals(Object other) {
        return other instanceof Vec2 && ((Vec2) other).x == x && ((Vec2) other).y == y;
    }

    @Override
    public int hashCode() {
        return 31 * Float.floatToIntBits(x) + Float.floatToIntBits(y);
    }
}
