package binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

/**
 * Binds a RelativeLayout root holding a second RelativeLayout panel. It is nested inside
 * ReadOnLoadingBinding.
 */
public final class DualPanelBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final RelativeLayout secondPanel;

    public DualPanelBinding(@NonNull RelativeLayout rootView,
                             @NonNull RelativeLayout secondPanel) {
        this.root = rootView;
        this.secondPanel = secondPanel;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

}
