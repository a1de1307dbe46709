/*
 * Click handler for a ColorPickerDialogFragment's buttons. Actions 0 and 1 both just dismiss the
 * dialog. Any other action sets white through updateColor, moves the brightness slider to the
 * fragment's currentColor and reports that color through colorCallback.
 */
package kr.co.belrolor.lib.viewer.layout;

import android.view.View;

import app.ui.binding.ColorSettingsBinding;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final int          action;
    public final ColorPickerDialogFragment fragment;

    public DialogButtonClickListener(ColorPickerDialogFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view2) {
        switch (action) {
            case 0:
                fragment.dismissDialog();
                return;
            case 1:
                fragment.dismissDialog();
                return;
            default:
                ColorPickerDialogFragment fragment = this.fragment;
                fragment.updateColor(0xFFFFFFFF);
                // currentColor is read after updateColor, so the slider and callback get whatever
                // updateColor left there; colorCallback must be non-null.
                fragment.getBinding().colorInput.brightnessView.setBaseColor(fragment.currentColor);
                fragment.colorCallback.onColorChanged(fragment.currentColor);
        }
    }
}
