/*
 * Updates a caption in the text-to-speech settings binding when a wheel stops scrolling, looking
 * up the text by the wheel's current position. labelIndex 0 sets speedText from labelsFirst; any
 * other value sets toneText from labelsSecond.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts;

import kr.co.belrolor.ebook.ui.custom.WheelView;

import app.background.CommonUtils;
import app.viewer.gesture.OnWheelScrollListener;

import binding.TtsSettingDialogBinding;

public final class TtsWheelLabelListener implements OnWheelScrollListener {
    public final TtsSettingDialogBinding binding;
    public final int labelIndex;

    public TtsWheelLabelListener(TtsSettingDialogBinding binding, int labelIndex) {
        this.labelIndex = labelIndex;
        this.binding = binding;
    }

    private final void ignoreScrollStart(WheelView wheelView) {
    }

    private final void ignoreScrollEnd(WheelView wheelView) {
    }

    @Override // app.viewer.gesture.OnWheelScrollListener
    public final void onScrollingFinished(WheelView wheelView) {
        switch (this.labelIndex) {
            case 0:
                // The position indexes the array directly, so each label array needs at least as
                // many entries as its wheel has items.
                this.binding.speedText.setText(CommonUtils.labelsFirst[wheelView.getCurrentItem()]);
                return;
            default:
                this.binding.toneText.setText(CommonUtils.labelsSecond[wheelView.getCurrentItem()]);
                return;
        }
    }

    @Override // app.viewer.gesture.OnWheelScrollListener
    public final void onScrollingStarted(WheelView wheelView) {
        switch (this.labelIndex) {
        }
    }
}
