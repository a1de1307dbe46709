/*
 * A mutable float 3D vector; the static helpers write into a caller-supplied result, and normalize
 * works in place.
 */
package app.render2;

public final class Vector3 {
    public float x = 0.0f;
    public float y = 0.0f;
    public float z = 0.0f;

    public Vector3() {
    }

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Right-handed cross product: the x axis crossed with the y axis gives (0,0,1).
     */
    public static void cross(Vector3 result, Vector3 left, Vector3 right) {
        float leftY = left.y;
        float rightZ = right.z;
        float leftZ = left.z;
        result.x = (leftY * rightZ) - (right.y * leftZ);
        float rightX = right.x;
        float leftX = left.x;
        result.y = (leftZ * rightX) - (rightZ * leftX);
        result.z = (leftX * right.y) - (left.y * rightX);
    }

    public static void subtract(Vector3 result, Vector3 left, Vector3 right) {
        result.x = left.x - right.x;
        result.y = left.y - right.y;
        result.z = left.z - right.z;
    }

    /**
     * A zero vector is left as it is instead of dividing by zero; otherwise each component is
     * scaled by 1/length, so (3,0,4) becomes (0.6,0,0.8).
     */
    public final void normalize() {
        float x = this.x;
        float y = this.y;
        float z = this.z;
        if (((z * z) + ((y * y) + (x * x))) == 0.0f) {
            return;
        }
        float scale = 1.0f / ((float) Math.sqrt((z * z) + ((y * y) + (x * x))));
        this.x *= scale;
        this.y *= scale;
        this.z *= scale;
    }
}
