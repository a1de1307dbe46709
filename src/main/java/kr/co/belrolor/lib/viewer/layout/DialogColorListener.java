/*
 * Routes a picked color into a ColorPickerPanel for whichever target editTarget selects, then
 * passes both colors to changeListener.applyColors. Mode 0 goes through the panel's setters, which
 * also reset the brightness slider from the new color and refresh the hex field. Any other mode
 * writes the fields and drawables directly and leaves the slider alone, so it keeps its position
 * and gradient.
 */
package kr.co.belrolor.lib.viewer.layout;

import kr.co.belrolor.ebook.data.remote.repository.BiometricHolder;

public final class DialogColorListener implements ColorPickListener {
    public final int               mode;
    public final ColorPickerPanel panel;

    public DialogColorListener(ColorPickerPanel panel, int mode) {
        this.mode = mode;
        this.panel = panel;
    }

    @Override
    public final void onColorPicked(int clr) {
        switch (mode) {
            case 0:
                ColorPickerPanel panel = this.panel;
                // setBaseColor runs here and again inside the setter; both calls use clr, so the
                // slider ends on the picked color either way.
                panel.brightnessPicker.setBaseColor(clr);
                if (ColorPickerPanel.editTarget == 0) {
                    panel.setTextColor(clr);
                } else {
                    panel.setBackgroundColor(clr);
                }
                BiometricHolder changeListener = panel.changeListener;
                if (changeListener != null) {
                    changeListener.applyColors(panel.textColor, panel.backgroundColor);
                    return;
                }
                return;
            default:
                panel = this.panel;
                if (ColorPickerPanel.editTarget == 0) {

                    // Written directly, bypassing setTextColor, so brightnessPicker.setBaseColor
                    // is not called.
                    panel.textColor = clr;

                    panel.textLabel.setTextColor(clr);
                    panel.textDrawable.setColor(clr);

                } else {

                    panel.backgroundColor = clr;

                    panel.backgroundDrawable.setColor(clr);
                    panel.backgroundPreviewDrawable.setColor(clr);

                }

                BiometricHolder changeListener2 = panel.changeListener;
                if (changeListener2 != null) {
                    changeListener2.applyColors(panel.textColor, panel.backgroundColor);
                }

                // Unlike the setters, this refreshes the hex field for either target; it always
                // shows clr, which belongs to the target being edited.
                panel.hexField.setText(String.format("%06X", Integer.valueOf(clr & 0xFFFFFF)));
        }
    }
}
