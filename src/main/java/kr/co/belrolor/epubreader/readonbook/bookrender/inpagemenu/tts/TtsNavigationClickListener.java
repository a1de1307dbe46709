/*
 * Click handler for the TTS dialog's speed and tone controls, chosen by action: 0 and 1 step the
 * speed wheel down and up, 2 and 3 step the tone wheel, 4 toggles the speed wheel's visibility and
 * any other value toggles the tone wheel's. Each step also sets the label text from the matching
 * CommonUtils label array so text and wheel stay in step.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts;

import android.view.View;

import app.background.CommonUtils;

import binding.TtsSettingDialogBinding;

public final class TtsNavigationClickListener implements View.OnClickListener {
    public final int action;
    public final TtsSettingDialogBinding binding;

    public TtsNavigationClickListener(TtsSettingDialogBinding ttsSettingDialogBinding, int i) {
        this.action = i;
        this.binding = ttsSettingDialogBinding;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TtsSettingDialogBinding ttsSettingDialogBinding = this.binding;
        switch (this.action) {
            case 0:
                int currentItem = ttsSettingDialogBinding.speedWheelView.getCurrentItem();
                // Steps stop at the ends instead of wrapping: at item 0 a down click does nothing.
                if (currentItem > 0) {
                    int i = currentItem - 1;
                    ttsSettingDialogBinding.speedWheelView.setCurrentItem(i);
                    // The label is read at the new index, so speedLabels needs at least 50 entries
                    // since index 49 is reachable.
                    ttsSettingDialogBinding.speedText.setText(CommonUtils.speedLabels[i]);
                    return;
                }
                return;
            case 1:
                int currentItem2 = ttsSettingDialogBinding.speedWheelView.getCurrentItem();
                // Speed indices run 0 to 49; e.g. from item 49 an up click is ignored, from 48 it
                // moves to 49 and shows speedLabels[49].
                if (currentItem2 < 49) {
                    int i2 = currentItem2 + 1;
                    ttsSettingDialogBinding.speedWheelView.setCurrentItem(i2);
                    ttsSettingDialogBinding.speedText.setText(CommonUtils.speedLabels[i2]);
                    return;
                }
                return;
            case 2:
                int currentItem3 = ttsSettingDialogBinding.toneWheelView.getCurrentItem();
                if (currentItem3 > 0) {
                    int i3 = currentItem3 - 1;
                    ttsSettingDialogBinding.toneWheelView.setCurrentItem(i3);
                    ttsSettingDialogBinding.toneText.setText(CommonUtils.toneLabels[i3]);
                    return;
                }
                return;
            case 3:
                int currentItem4 = ttsSettingDialogBinding.toneWheelView.getCurrentItem();
                // Tone indices run 0 to 10, so toneLabels must hold at least 11 entries.
                if (currentItem4 < 10) {
                    int i4 = currentItem4 + 1;
                    ttsSettingDialogBinding.toneWheelView.setCurrentItem(i4);
                    ttsSettingDialogBinding.toneText.setText(CommonUtils.toneLabels[i4]);
                    return;
                }
                return;
            case 4:
                // isShown() is false whenever the wheel or any ancestor is hidden, so in that case
                // the click sets VISIBLE even if the wheel's own visibility already was VISIBLE.
                if (ttsSettingDialogBinding.speedWheelView.isShown()) {
                    ttsSettingDialogBinding.speedWheelView.setVisibility(View.GONE);
                    return;
                } else {
                    ttsSettingDialogBinding.speedWheelView.setVisibility(View.VISIBLE);
                    return;
                }
            default:
                if (ttsSettingDialogBinding.toneWheelView.isShown()) {
                    ttsSettingDialogBinding.toneWheelView.setVisibility(View.GONE);
                    return;
                } else {
                    ttsSettingDialogBinding.toneWheelView.setVisibility(View.VISIBLE);
                    return;
                }
        }
    }
}
