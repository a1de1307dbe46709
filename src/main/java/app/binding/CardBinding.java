/*
 * Holds the views of a card layout for callers that build it by hand. There is no inflate or bind
 * method, so whoever constructs it must pass every view. Two members, cover and pageIndicator, are
 * nested bindings (ControlBarBinding and HeaderBinding) rather than views, and their parts are
 * reached through those bindings.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class CardBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final AppCompatButton actionButton;
    public final CardView cardView;
    public final ControlBarBinding cover;
    public final ImageView iconView;
    public final ConstraintLayout infoLayout;
    public final ImageView badgeView;
    public final TextView captionText;
    public final HeaderBinding pageIndicator;

    /**
     * The positional arguments differ from the field order: cover is second, cardView fourth and
     * actionButton fifth. iconView and badgeView are both ImageView, so swapping them still
     * compiles.
     */
    public CardBinding(final ConstraintLayout root, final ControlBarBinding cover,
            final ConstraintLayout infoLayout, final CardView cardView, final AppCompatButton actionButton,
            final ImageView iconView, final ImageView badgeView, final TextView captionText,
            final HeaderBinding pageIndicator) {
        this.root = root;
        this.cover = cover;
        this.infoLayout = infoLayout;
        this.cardView = cardView;
        this.actionButton = actionButton;
        this.iconView = iconView;
        this.badgeView = badgeView;
        this.captionText = captionText;
        this.pageIndicator = pageIndicator;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
