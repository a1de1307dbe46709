/*
 * Runnable that shows the activity's memo popup for a given rectangle, size and offset, then
 * attaches a dismiss listener to it. It reads memoController and ttsState from the activity when
 * it runs, not when it is built, so it uses whatever popup the activity holds at that moment.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender;

import android.widget.PopupWindow;

import app.dispatch.DismissListener;
import popup.PopupHolder;

public final class PopupPositionRunnable implements Runnable {
    public final ReadONBookRenderActivity activity;
    public final DismissListener dismissListener;
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;
    public final int width;
    public final int height;
    public final int offsetX;
    public final int offsetY;

    public PopupPositionRunnable(
            ReadONBookRenderActivity activity,
            int left, int top, int right, int bottom,
            int width, int height,
            int offsetX, int offsetY,
            DismissListener dismissListener) {
        this.activity          = activity;
        this.left              = left;
        this.top               = top;
        this.right             = right;
        this.bottom            = bottom;
        this.width             = width;
        this.height            = height;
        this.offsetX           = offsetX;
        this.offsetY           = offsetY;
        this.dismissListener   = dismissListener;
    }

    @Override public void run() {
        final PopupHolder popupHolder = activity.memoController;
        // If the activity has no memo controller, run() ends without showing anything and without
        // attaching the listener.
        if (popupHolder == null) {
            return;
        }

        // The value of activity.ttsState.b() goes in as the second argument, between left and top,
        // and it is read again on each run.
        popupHolder.showPopupPosition(
                left, activity.ttsState.b(), top, right, bottom,
                width, height,
                offsetX, offsetY,
                false);
        // The window is read after showPopupPosition returns, so a window set by that call is the
        // one that gets the listener; if the window is null, no listener is attached.
        PopupWindow w = popupHolder.popupWindow;
        if (w != null) {
            w.setOnDismissListener(dismissListener);
        }
    }
}
