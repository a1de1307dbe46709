package app.databinding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.viewbinding.ViewBinding;
import app.ui.binding.TempUpDownBinding;

/**
 * Top-level binding that nests two other bindings, content and searchBar, next to the bottom
 * navigation. getRoot returns only the outer container, not their roots.
 */
public final class NavBinding implements ViewBinding {

    public final ConstraintLayout container;

    public final View divider;

    public final BottomNavigationView bottomNavigation;

    /**
     * This nested binding's type comes from app.ui.binding, not from this package.
     */
    public final TempUpDownBinding content;

    /**
     * Nested binding of type ProgressLayoutBinding. Its views are reached through this field, not
     * through this class's getRoot.
     */
    public final ProgressLayoutBinding searchBar;

    public final LinearLayoutCompat bottomLayout;

    public NavBinding(final ConstraintLayout container, final View divider,
                      final BottomNavigationView bottomNavigation, final TempUpDownBinding content,
                      final ProgressLayoutBinding searchBar,
                      final LinearLayoutCompat bottomLayout) {
        this.container = container;
        this.divider = divider;
        this.bottomNavigation = bottomNavigation;
        this.content = content;
        this.searchBar = searchBar;
        this.bottomLayout = bottomLayout;
    }

    @Override
    public View getRoot() {
        return container;
    }
}
