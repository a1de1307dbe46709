package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import kr.co.belrolor.lib.widget.RadioGridGroup;

import androidx.viewbinding.ViewBinding;

public final class GridBinding implements ViewBinding {
    public final LinearLayout root;

    public final RadioGridGroup nightGroup;
    public final LinearLayout layout;

    /**
     * Takes layout before nightGroup, the reverse of the field order.
     */
    public GridBinding(final LinearLayout root, final LinearLayout layout,
            final RadioGridGroup nightGroup) {
        this.root = root;
        this.layout = layout;
        this.nightGroup = nightGroup;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
