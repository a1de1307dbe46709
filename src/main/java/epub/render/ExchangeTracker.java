package epub.render;

/**
 * The reader's page-turn callback, handed to PageTouchNavigator.bind and
 * BookRenderController2.attachToActivity: told when a turn runs past the book's first or last page,
 * when the position changes and when a page is laid out. host is the screen that shows the page
 * number.
 */
public abstract class ExchangeTracker {
    public Object host;

    /** forward is true past the last page, false before the first. */
    public abstract void onBoundaryReached(boolean forward);

    public abstract void onPositionChanged(int index, int chapter, int page);

    public abstract void onLayout(int chapter, int page);

    /** A swipe past the last page (forward) or before the first one is reported as that boundary. */
    public void onSwipe(boolean forward) {
        onBoundaryReached(forward);
    }

    // members used by app.reader.PageTaskRunnable (kind 3)
    /** The reader's controller (ViewerController) whose pages the callback follows. */
    public Object controller;
}
