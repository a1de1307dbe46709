/*
 * Touch listener that consumes every touch by returning true, so the view's own touch handling
 * never runs; onTouch ignores kind.
 */
package app.sheet;

import android.view.MotionEvent;
import android.view.View;

public final class ConsumingTouchListener implements View.OnTouchListener {
    public final int kind;
    public ConsumingTouchListener(int kind) { this.kind = kind; }
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
