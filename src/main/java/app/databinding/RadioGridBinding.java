package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBinding;
import kr.co.belrolor.lib.widget.RadioGridGroup;

/**
 * Holds a CoordinatorLayout root with a close button and a RadioGridGroup. getRoot returns that
 * root, and all three fields are final.
 */
public final class RadioGridBinding implements ViewBinding {
    public final CoordinatorLayout root;

    public final AppCompatImageButton closeButton;

    public final RadioGridGroup radioGrid;

    public RadioGridBinding(CoordinatorLayout _root,
            AppCompatImageButton closeButton, RadioGridGroup radioGrid) {
        this.root = _root;
        this.closeButton = closeButton;
        this.radioGrid = radioGrid;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
