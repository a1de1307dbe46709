/*
 * Groups a ConstraintLayout root with two image buttons, a radio button and a text view passed
 * into the constructor. No lookup or inflation happens here, and getRoot returns the root
 * unchanged.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class PlayerOptionBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final AppCompatImageButton firstButton;
    public final AppCompatImageButton secondButton;
    public final AppCompatRadioButton radioButton;
    public final AppCompatTextView textView;

    /**
     * Each reference is stored as given; a null argument is accepted and only fails later, when
     * the matching field is used.
     */
    public PlayerOptionBinding(ConstraintLayout root, AppCompatImageButton firstButton, AppCompatImageButton secondButton, AppCompatRadioButton radioButton, AppCompatTextView textView) {
        this.root = root;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.radioButton = radioButton;
        this.textView = textView;
    }

    @Override
    public View getRoot() {
        return root;
    }

}
