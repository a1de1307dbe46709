/*
 * Pairs a LinearLayout root with one EditText, reachable through editText, while getRoot returns
 * the container.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class InputBinding implements ViewBinding {
    public final LinearLayout root;

    public final EditText editText;

    public InputBinding(final LinearLayout root, final EditText editText) {
        this.root = root;
        this.editText = editText;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
