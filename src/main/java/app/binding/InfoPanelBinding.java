package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Binds a LinearLayout panel with a header layout, back and menu buttons, a logo, one image, five
 * row layouts and five TextViews.
 */
public final class InfoPanelBinding implements ViewBinding {
    public final LinearLayout root;

    public final LinearLayout rowFive;
    public final LinearLayout rowFour;
    public final LinearLayout rowOne;
    public final LinearLayout rowThree;
    public final LinearLayout rowTwo;
    public final TextView textFive;
    public final TextView textFour;
    public final ConstraintLayout headerLayout;
    public final AppCompatImageButton backButton;
    public final AppCompatImageButton menuButton;
    public final TextView textThree;
    public final TextView textTwo;
    public final AppCompatImageView logoView;
    public final TextView textOne;
    public final ImageView imageView;

    /**
     * The five TextView and five LinearLayout parameters come in alphabetical order (Five, Four,
     * One, Three, Two), not numeric order; calls must follow it.
     */
    public InfoPanelBinding(final LinearLayout root, final AppCompatImageButton backButton,
            final AppCompatImageView logoView, final ConstraintLayout headerLayout,
            final AppCompatImageButton menuButton, final ImageView imageView, final TextView textFive,
            final TextView textFour, final TextView textOne, final TextView textThree, final TextView textTwo,
            final LinearLayout rowFive, final LinearLayout rowFour, final LinearLayout rowOne,
            final LinearLayout rowThree, final LinearLayout rowTwo) {
        this.root = root;
        this.backButton = backButton;
        this.logoView = logoView;
        this.headerLayout = headerLayout;
        this.menuButton = menuButton;
        this.imageView = imageView;
        this.textFive = textFive;
        this.textFour = textFour;
        this.textOne = textOne;
        this.textThree = textThree;
        this.textTwo = textTwo;
        this.rowFive = rowFive;
        this.rowFour = rowFour;
        this.rowOne = rowOne;
        this.rowThree = rowThree;
        this.rowTwo = rowTwo;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
