/*
 * List that ignores touches while scrollEnabled is false. Both touch methods then return false
 * without calling the superclass, so the list neither scrolls nor claims gestures from its
 * children.
 */
package app.reader.render;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

public final class ScrollToggleListView extends ListView {
    /**
     * Defaults to false, so a new list ignores touches until setEnableScrolling(true) is called.
     */
    public boolean scrollEnabled;

    public ScrollToggleListView(Context context) {
        super(context);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return this.scrollEnabled && super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        return this.scrollEnabled && super.onTouchEvent(motionEvent);
    }

    public void setEnableScrolling(boolean enabled) {
        this.scrollEnabled = enabled;
    }
}
