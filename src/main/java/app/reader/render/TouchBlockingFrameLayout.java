/*
 * A FrameLayout whose own onTouchEvent claims every touch it receives, so these touches do not
 * pass to views underneath.
 */
package app.reader.render;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public final class TouchBlockingFrameLayout extends FrameLayout {

    public TouchBlockingFrameLayout(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
