package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;

import androidx.viewbinding.ViewBinding;

/**
 * Keeps the root LinearLayout and its AppCompatEditText as final fields. getRoot returns the
 * LinearLayout passed as _root.
 */
public final class EditTextBinding implements ViewBinding {
    public final LinearLayout root;

    public final AppCompatEditText editText;

    public EditTextBinding(LinearLayout _root, AppCompatCheckBox checkBox,
            AppCompatEditText editText, TextView label) {
        this.root = _root;
        this.editText = editText;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
