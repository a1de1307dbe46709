package binding;

import app.ui.binding.TtsFooterBinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import kr.co.belrolor.epubreader.readonbook.bookrender.ReadOnSizeChangedView;

/**
 * Holds the views of the loading layout. bookPanel and dualPanel are nested bindings, not views,
 * so their views are reached through their own fields and getRoot.
 */
public final class ReadOnLoadingBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final LinearLayoutCompat topLayout;

    @NonNull
    public final LinearLayoutCompat bottomLayout;

    /**
     * The progress bar shown by this layout; its state is not managed here.
     */
    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TtsFooterBinding bookPanel;


    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView messageView;

    @NonNull
    public final ReadOnSizeChangedView sizeChangedView;

    @NonNull
    public final DualPanelBinding dualPanel;

    @NonNull
    public final AppCompatImageView iconView1;

    @NonNull
    public final AppCompatImageView iconView2;

    /**
     * Parameters are stored in declaration order. topLayout and bottomLayout share a type, as do
     * iconView1 and iconView2, so swapping their arguments would compile but bind the wrong views.
     */
    public ReadOnLoadingBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull LinearLayoutCompat topLayout,
                                 @NonNull LinearLayoutCompat bottomLayout,
                                 @NonNull ProgressBar progressBar,
                                 @NonNull ConstraintLayout contentLayout,
                                 @NonNull TtsFooterBinding bookPanel,
                                 @NonNull TextView titleView,
                                 @NonNull TextView subtitleView,
                                 @NonNull TextView messageView,
                                 @NonNull ReadOnSizeChangedView sizeChangedView,
                                 @NonNull DualPanelBinding dualPanel,
                                 @NonNull AppCompatImageView iconView1,
                                 @NonNull AppCompatImageView iconView2) {
        this.root = rootView;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.progressBar = progressBar;
        this.contentLayout = contentLayout;
        this.bookPanel = bookPanel;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.messageView = messageView;
        this.sizeChangedView = sizeChangedView;
        this.dualPanel = dualPanel;
        this.iconView1 = iconView1;
        this.iconView2 = iconView2;
    }

    /**
     * Returns the outer ConstraintLayout, not contentLayout.
     */
    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

}
