package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Holds one card item's views. All fields are final and are set once in the constructor.
 */
public final class CardItemBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final ConstraintLayout itemLayout;

    public final AppCompatImageView iconImage;

    public final CardView cardView;

    public final AppCompatTextView titleText;

    public final AppCompatTextView subtitleText;

    public final View divider;

    /**
     * The parameter layout is stored as itemLayout. root and itemLayout are separate
     * ConstraintLayout arguments, and getRoot returns root.
     */
    public CardItemBinding(ConstraintLayout _root, ConstraintLayout layout,
            AppCompatImageView iconImage, CardView cardView,
            AppCompatTextView titleText, AppCompatTextView subtitleText,
            View divider) {
        this.root = _root;
        this.itemLayout = layout;
        this.iconImage = iconImage;
        this.cardView = cardView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.divider = divider;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
