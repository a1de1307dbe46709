/*
 * Keeps four views of a header layout in final fields exactly as the constructor receives them,
 * and does no lookup of its own. getRoot returns the ConstraintLayout passed as root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import kr.co.belrolor.lib.widget.ButtonHeader;

public final class ButtonHeaderLayoutBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final ButtonHeader headerButton;
    public final View divider;
    public final TextView titleText;

    /**
     * No argument is checked for null, so a null view is only noticed when its field is used.
     */
    public ButtonHeaderLayoutBinding(ConstraintLayout root, ButtonHeader headerButton, View divider, TextView titleText) {
        this.root = root;
        this.headerButton = headerButton;
        this.divider = divider;
        this.titleText = titleText;
    }

    @Override
    public View getRoot() {
        return root;
    }

}
