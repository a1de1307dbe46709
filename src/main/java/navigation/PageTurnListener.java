package navigation;

/**
 * Turns the comic viewer's pages from a tap or a swipe; the coordinate decides the direction
 * (-1 when the gesture has none).
 */
public interface PageTurnListener {
    void movePageByTap(int touchX);

    void movePageBySwipe(int touchY);
}
