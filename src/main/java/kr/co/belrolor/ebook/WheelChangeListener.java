package kr.co.belrolor.ebook;

import common.Constants;
import common.WheelItems;
import kr.co.belrolor.ebook.ui.custom.WheelView;
import wheel.WheelScrollListener;

/**
 * Nothing happens when scrolling starts; work is only attempted after scrolling finishes.
 */
public final class WheelChangeListener implements WheelScrollListener {
    @Override
    public final void onScrollStarted(WheelView wheelView) {
    }

    @Override
    public final void onScrollFinished(WheelView wheelView) {
        // The selected item and the code are read but not used.
        String str = WheelItems.items[wheelView.getCurrentItem()];
        int code = Constants.code;
    }
}
