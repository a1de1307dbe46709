package app.viewer.gesture;

import kr.co.belrolor.ebook.ui.custom.WheelView;

/** Told when a WheelView starts and stops scrolling; the wheel's current item is final at the stop. */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
