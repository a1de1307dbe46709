package listeners;

/** Told when a reader layout changes size. */
public interface SizeChangedListener {
    void onSizeChanged(int width, int height, int oldWidth, int oldHeight);
}
