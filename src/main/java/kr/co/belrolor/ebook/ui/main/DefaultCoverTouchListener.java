/*
 * Whenever the default-cover page is touched, sets resultLiveData on the shared edit view model to
 * true.
 */
package kr.co.belrolor.ebook.ui.main;

import android.view.MotionEvent;
import android.view.View;

public final class DefaultCoverTouchListener implements View.OnTouchListener {
    public final BookshelfEditFragment.DefaultCoverFragment fragment;

    public DefaultCoverTouchListener(BookshelfEditFragment.DefaultCoverFragment defaultCoverFragment) {
        this.fragment = defaultCoverFragment;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        fragment.getViewModel().resultLiveData.setValue(Boolean.TRUE);
        // Returning false leaves the touch unconsumed, so the view's own handling still runs.
        return false;
    }
}
