/*
 * Waits five seconds, then, if the owner's pendingAction is set at that moment, posts it to the
 * owner's touchView to run 100 ms later. Both modes end this way.
 */
package epub.render;

import app.background.AppConstants;

import java.util.Objects;

public final class DelayedRepostTask implements Runnable {
    public final int mode;
    public final PageTouchNavigator owner;

    public DelayedRepostTask(PageTouchNavigator viewer, int i) {
        this.mode = i;
        this.owner = viewer;
    }

    @Override
    public final void run() {
        PageTouchNavigator viewer = this.owner;
        // Thread.sleep blocks the calling thread for 5000 ms, and an interrupt ends the wait early
        // with the post still following. pendingAction is read after the wait, so whatever was set
        // during it is the one posted.
        switch (this.mode) {
            case 0:
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                }
                Objects.toString(viewer.pendingAction);
                int i2 = AppConstants.logLevel;
                Runnable runnable = viewer.pendingAction;
                if (runnable != null) {
                    viewer.touchView.postDelayed(runnable, 100);
                    return;
                }
                return;
            default:
                Objects.toString(viewer.pendingAction);
                int i3 = AppConstants.logLevel;
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e2) {
                }
                Objects.toString(viewer.pendingAction);
                int i4 = AppConstants.logLevel;
                Runnable runnable2 = viewer.pendingAction;
                if (runnable2 != null) {
                    viewer.touchView.postDelayed(runnable2, 100);
                    return;
                }
                return;
        }
    }
}
