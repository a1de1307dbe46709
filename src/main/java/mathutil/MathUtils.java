package mathutil;

/** Small arithmetic of the page-curl animation. */
public final class MathUtils {
    private MathUtils() {
    }

    /** (to - from) * t + base: with base = from, the value t of the way from from to to. */
    public static float lerp(float to, float from, float t, float base) {
        return (to - from) * t + base;
    }
}
