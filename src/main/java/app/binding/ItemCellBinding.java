package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of one item cell; getRoot returns the ConstraintLayout root.
 */
public final class ItemCellBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout contentLayout;
    public final View divider;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView pageText;

    /**
     * Three AppCompatTextView parameters sit side by side, so swapping title, subtitle and page
     * still compiles.
     */
    public ItemCellBinding(final ConstraintLayout root, final View divider, final AppCompatTextView titleText,
            final AppCompatTextView subtitleText, final AppCompatTextView pageText,
            final ConstraintLayout contentLayout) {
        this.root = root;
        this.divider = divider;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.pageText = pageText;
        this.contentLayout = contentLayout;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
