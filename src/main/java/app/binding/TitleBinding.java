package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class TitleBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final AppCompatImageView iconView;
    public final TextView titleText;
    public final TextView subtitleText;

    /**
     * Unlike the other bindings, root comes last; the two TextViews lead, with subtitle before
     * title.
     */
    public TitleBinding(final TextView subtitleText, final TextView titleText,
            final AppCompatImageView iconView, final ConstraintLayout root) {
        this.root = root;
        this.iconView = iconView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
