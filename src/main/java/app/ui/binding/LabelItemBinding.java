/*
 * Pairs a LinearLayout root with one TextView, both supplied through the constructor. getRoot
 * returns the LinearLayout, and no lookup or null check happens here.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class LabelItemBinding implements ViewBinding {

    public final LinearLayout root;
    public final TextView labelText;

    public LabelItemBinding(LinearLayout root, TextView labelText) {
        this.root = root;
        this.labelText = labelText;
    }

    @Override
    public View getRoot() {
        return root;
    }

}
