/*
 * Wheel scroll listener that does nothing when scrolling starts. When scrolling finishes, the
 * current item indexes CommonUtils.speedLabels, so that item must be a valid index into the array.
 */
package kr.co.belrolor.ebook;

import app.background.CommonUtils;
import app.viewer.gesture.OnWheelScrollListener;
import kr.co.belrolor.ebook.ui.custom.WheelView;
import util.Constants;

public final class WheelChangeListener implements OnWheelScrollListener {
    @Override
    public final void onScrollingStarted(WheelView wheelView) {
    }

    @Override
    public final void onScrollingFinished(WheelView wheelView) {
        // The selected item and the code are read but not used.
        String speedLabel = CommonUtils.speedLabels[wheelView.getCurrentItem()];
        int code = Constants.INSTANCE.getCode();
    }
}
