package app.reader.page;

public final class TouchState {
    /**
     * GestureHandler treats true as the forward direction, and onFling copies it into turning.
     */
    public boolean animating;
    public int direction;
    public float pivotX;
    public float pivotY;
    public boolean turning;

    // members used by BookGestureListener
    /** Touches may start a page drag. */
    public boolean enabled = true;
}
