package kr.co.belrolor.ebook.ui.max;

import android.view.View;

/**
 * When run, asks the held view (a join button or layout) for a fresh layout pass. Both index branches do the same.
 */
public final class LayoutRequestRunnable implements Runnable {

    public final int index;
    public final View layout;

    public LayoutRequestRunnable(View layout, int i1) {
        this.index = i1;
        this.layout = layout;
    }

    @Override
    public final void run() {
        switch (index) {
            case 0:
                this.layout.requestLayout();
                return;
            default:
                this.layout.requestLayout();
                return;
        }
    }
}
