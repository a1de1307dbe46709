package gesture;

import android.support.v4.media.session.q;
import android.view.View;

/**
 * Two uses under one name. In a setting dialog it holds the sub-view slots (slot 0 is the main
 * settings view), the one shown, its tag and the dialog's ok and back buttons. In the page-curl
 * engine it is a page cursor over the engine: a book page index read as chapter and page.
 */
public final class GestureHelper {
    public Object views;
    public Object subviews;
    public int currentIndex;
    public Object currentTag;
    public View okButton;
    public View prevButton;

    public q engine;
    // Book page index of the cursor, the page asked to turn to, and the page an animation shows.
    public int viewIndex = -1;
    public int targetIndex;
    public int page;

    public GestureHelper(int count) {
        View[] slots = new View[count];
        this.views = slots;
        this.subviews = slots;
    }

    public GestureHelper(q engine) {
        this.engine = engine;
    }

    /** The main settings view (slot 0) is the one shown. */
    public boolean isMainShown() {
        return currentIndex == 0;
    }

    public void moveTo(int chapter, int page) {
        this.viewIndex = engine.getOverallPageIndex(chapter, page);
    }

    public void setPosition(int chapter, int page) {
        moveTo(chapter, page);
    }

    /** Chapter of the cursor, or -1. */
    public int getPage() {
        return viewIndex < 0 ? -1 : engine.A(viewIndex);
    }

    /** Page inside its chapter of the cursor, or -1. */
    public int getOffset() {
        return viewIndex < 0 ? -1 : engine.C(viewIndex);
    }

    public int startIndex() {
        return engine.A(targetIndex);
    }

    public int endIndex() {
        return engine.C(targetIndex);
    }

    public int getCurrentX() {
        return engine.A(page);
    }

    public int getCurrentY() {
        return engine.C(page);
    }
}
