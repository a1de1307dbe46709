/*
 * Holds a LinearLayout root and returns it from getRoot, so the layout can be passed wherever a
 * ViewBinding is expected.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class EmptyBinding implements ViewBinding {
    public final LinearLayout root;

    public EmptyBinding(final LinearLayout root, final TextView empty) {
        this.root = root;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
