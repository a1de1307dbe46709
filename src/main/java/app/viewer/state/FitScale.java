/*
 * Pair of scale factors used as animation state; kind 3 zeroes them, and any other kind leaves the
 * default values, which are also zero.
 */
package app.viewer.state;

public final class FitScale {
    public float scaleX;
    public float scaleY;

    public FitScale(int kind) {
        switch (kind) {
            case 3:
                scaleX = 0;
                scaleY = 0;
                return;
            default:
                return;
        }
    }

    /**
     * A zero width or height leaves the scales unchanged; w=4, h=2 gives scaleX 1 and scaleY 2
     * because w≥1, and w=2, h=4 gives scaleX 0.5 and scaleY 2.
     */
    public void fit(float w, float h) {
        if (w == 0 || h == 0) return;
        if (w > h) {
            scaleX = 1;
            if (w >= 1) {
                scaleY = h;
            } else {
                scaleY = h / w;
            }
        } else {
            scaleX = w / h;
            scaleY = w;
        }
    }

    public FitScale() {}
}
