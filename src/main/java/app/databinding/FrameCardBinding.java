/*
 * Holds five child views of a card rooted at a FrameLayout, and returns that FrameLayout from
 * getRoot. There is no inflate or bind, so the constructor is the only way to create one. Each
 * field is whatever the caller passed, with no lookup or null check.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBinding;

public final class FrameCardBinding implements ViewBinding {
    public final FrameLayout root;

    public final ImageView imageView;

    public final View viewTop;

    public final View viewBottom;

    public final CardView cardView;

    public final AppCompatTextView textView;

    /**
     * viewTop and viewBottom share the View type, so passing them in swapped order still compiles.
     */
    public FrameCardBinding(FrameLayout _root, ImageView imageView,
            View viewTop, View viewBottom, CardView cardView,
            AppCompatTextView textView) {
        this.root = _root;
        this.imageView = imageView;
        this.viewTop = viewTop;
        this.viewBottom = viewBottom;
        this.cardView = cardView;
        this.textView = textView;
    }

    @Override
    public final View getRoot() {
        return root;
    }

}
