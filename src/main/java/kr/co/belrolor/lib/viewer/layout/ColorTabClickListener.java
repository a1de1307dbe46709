/*
 * Click handler shared by a ColorPickerPanel's tab and reset controls, with action choosing the
 * behaviour: 0 selects the text tab, 1 the background tab, and anything else resets both colors.
 * Selecting a tab sets the shared editTarget, shows that color in the hex field and moves the
 * brightness slider to it. The reset path also notifies the panel's changeListener so the new
 * colors take effect.
 */
package kr.co.belrolor.lib.viewer.layout;

import android.view.View;

import kr.co.belrolor.ebook.data.remote.repository.BiometricHolder;

public final class ColorTabClickListener implements View.OnClickListener {
    public final int               action;
    public final ColorPickerPanel panel;

    public ColorTabClickListener(ColorPickerPanel panel, int action) {
        this.action = action;
        this.panel = panel;
    }

    @Override
    public final void onClick(View view2) {
        switch (action) {
            case 0:
                ColorPickerPanel.editTarget = 0;
                Object[] objArr = {Integer.valueOf(panel.textColor & 0xffffff)};
                ColorPickerPanel panel = this.panel;
                panel.hexField.setText(String.format("%06X", objArr));
                // editTarget was just set to 0, so this always loads the text color.
                panel.brightnessPicker.setBaseColor(ColorPickerPanel.editTarget == 0 ? panel.textColor : panel.backgroundColor);
                return;
            case 1:
                ColorPickerPanel.editTarget = 1;
                Object[] objArr2 = {Integer.valueOf(this.panel.backgroundColor & 0xffffff)};
                ColorPickerPanel panel2 = this.panel;
                panel2.hexField.setText(String.format("%06X", objArr2));
                // editTarget was just set to 1, so this always loads the background color.
                panel2.brightnessPicker.setBaseColor(ColorPickerPanel.editTarget == 0 ? panel2.textColor : panel2.backgroundColor);
                return;
            default:
                ColorPickerPanel panel3 = this.panel;
                // -16777216 is 0xFF000000, opaque black, and -1 is 0xFFFFFFFF, opaque white.
                panel3.setTextColor(-16777216);
                panel3.setBackgroundColor(-1);
                // Needed because setBackgroundColor left the slider on the background color even
                // when the text tab is selected.
                panel3.brightnessPicker.setBaseColor(ColorPickerPanel.editTarget == 0 ? panel3.textColor : panel3.backgroundColor);
                BiometricHolder changeListener = panel3.changeListener;
                // Without a changeListener the reset changes only the panel itself.
                if (changeListener != null) {
                    changeListener.applyColors(panel3.textColor, panel3.backgroundColor);
                    return;
                }
                return;
        }
    }
}
