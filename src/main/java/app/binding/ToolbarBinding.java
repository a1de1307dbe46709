/*
 * Presents a toolbar LinearLayout as a ViewBinding; getRoot returns the root passed to the
 * constructor.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;

import androidx.viewbinding.ViewBinding;

public final class ToolbarBinding implements ViewBinding {
    public final LinearLayout root;

    /**
     * The five button arguments share AppCompatImageButton, so the compiler does not check their
     * order.
     */
    public ToolbarBinding(final LinearLayout root, final AppCompatImageButton nextButton,
            final AppCompatImageButton prevButton, final AppCompatImageButton noteButton,
            final AppCompatImageButton settingButton, final AppCompatImageButton tocButton) {
        this.root = root;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
