package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Combines an InfoPanelBinding and a TitleBinding under one LinearLayout root. Each nested binding
 * keeps its own root.
 */
public final class ComposedBinding implements ViewBinding {
    public final LinearLayout root;

    public final InfoPanelBinding infoPanel;
    public final TitleBinding titleBar;

    public ComposedBinding(final LinearLayout root, final InfoPanelBinding infoPanel,
            final TitleBinding titleBar) {
        this.root = root;
        this.infoPanel = infoPanel;
        this.titleBar = titleBar;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
