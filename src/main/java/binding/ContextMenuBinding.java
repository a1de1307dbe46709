/*
 * Holds final references to the views of a context menu whose root is a ReadOnView. Unlike the
 * bindings with bind methods, it has no inflate or lookup of its own: a caller that already holds
 * the views passes them to the constructor, and getRoot returns the ReadOnView as the ViewBinding
 * root.
 */
package binding;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

import kr.co.belrolor.epubreader.readonbook.bookrender.contextmenu.ReadOnView;

/**
 * Context Menu
 */
public final class ContextMenuBinding implements ViewBinding {

    @NonNull
    public final ReadOnView root;

    @NonNull
    public final LinearLayout menuLayout;

    @NonNull
    public final HorizontalScrollView menuScroll;

    /**
     * Four item layouts share the LinearLayout type, so only argument order decides which field
     * receives which view.
     */
    @NonNull
    public final LinearLayout itemLayout1;

    @NonNull
    public final LinearLayout itemLayout2;

    @NonNull
    public final LinearLayout itemLayout3;

    @NonNull
    public final LinearLayout itemLayout4;

    @NonNull
    public final Button actionButton1;


    @NonNull
    public final Button actionButton2;


    /**
     * Stores the arguments as given with no ID lookup, so the caller must supply views from the
     * same tree.
     */
    public ContextMenuBinding(@NonNull ReadOnView rootView,
                               @NonNull LinearLayout menuLayout,
                               @NonNull HorizontalScrollView menuScroll,
                               @NonNull LinearLayout itemLayout1,
                               @NonNull LinearLayout itemLayout2,
                               @NonNull LinearLayout itemLayout3,
                               @NonNull LinearLayout itemLayout4,
                               @NonNull Button actionButton,
                               @NonNull Button actionButton1,
                               @NonNull Button actionButton2,
                               @NonNull ReadOnView contentView) {
        this.root = rootView;
        this.menuLayout = menuLayout;
        this.menuScroll = menuScroll;
        this.itemLayout1 = itemLayout1;
        this.itemLayout2 = itemLayout2;
        this.itemLayout3 = itemLayout3;
        this.itemLayout4 = itemLayout4;
        this.actionButton1 = actionButton1;
        this.actionButton2 = actionButton2;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

}
