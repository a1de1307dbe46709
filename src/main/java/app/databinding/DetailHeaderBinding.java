package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import androidx.viewbinding.ViewBinding;
import kr.co.belrolor.lib.widget.ButtonHeader;
import kr.co.belrolor.lib.widget.DropSelectview;
import kr.co.belrolor.lib.widget.LRImageButton;
import kr.co.belrolor.lib.widget.NotifyTabLayout;

/**
 * Holds the views of a detail screen built from CoordinatorLayout, AppBarLayout and
 * CollapsingToolbarLayout. In Material, the app bar collapses on scroll only when a
 * CoordinatorLayout hosts it, so the coordinator is the root here.
 */
public final class DetailHeaderBinding implements ViewBinding {

    public final CoordinatorLayout coordinator;

    public final AppBarLayout appBar;

    public final AppCompatTextView titleText;

    public final AppCompatTextView subtitleText;

    public final CollapsingToolbarLayout collapsingToolbar;

    public final ButtonHeader buttonHeader;

    public final AppCompatButton followButton;

    public final AppCompatButton shareButton;

    public final ConstraintLayout infoLayout;

    public final LRImageButton backButton;

    public final ConstraintLayout contentLayout;

    public final NotifyTabLayout tabLayout;

    public final TextView ratingText;

    public final AppCompatImageButton toolbarButton1;

    public final AppCompatImageButton toolbarButton2;

    public final AppCompatImageButton toolbarButton3;

    public final AppCompatImageButton toolbarButton4;

    public final ImageView coverImage;

    public final LRImageButton previewButton;

    public final LRImageButton playButton;

    public final AppCompatTextView priceText;

    public final ProgressBar progressBar;

    public final Button positiveButton;

    public final Button negativeButton;

    public final LinearLayout buttonRow;

    public final DropSelectview sortSelector;

    public final AppCompatTextView countText;

    public final AppCompatTextView labelText;

    public final ViewPager2 pager;

    /**
     * Takes 29 views by position, and many share a type: four AppCompatImageButton, five
     * AppCompatTextView, three LRImageButton, two Button, two AppCompatButton and two
     * ConstraintLayout. Swapping two same-typed arguments still compiles but links the wrong view
     * to the field.
     */
    public DetailHeaderBinding(final CoordinatorLayout coordinator, final AppBarLayout appBar,
                               final AppCompatTextView titleText, final AppCompatTextView subtitleText,
                               final CollapsingToolbarLayout collapsingToolbar, final ButtonHeader buttonHeader,
                               final AppCompatButton followButton, final AppCompatButton shareButton,
                               final ConstraintLayout infoLayout, final LRImageButton backButton,
                               final ConstraintLayout contentLayout, final NotifyTabLayout tabLayout,
                               final TextView ratingText, final AppCompatImageButton toolbarButton1,
                               final AppCompatImageButton toolbarButton2, final AppCompatImageButton toolbarButton3,
                               final AppCompatImageButton toolbarButton4, final ImageView coverImage,
                               final LRImageButton previewButton, final LRImageButton playButton,
                               final AppCompatTextView priceText, final ProgressBar progressBar,
                               final Button positiveButton, final Button negativeButton,
                               final LinearLayout buttonRow, final DropSelectview sortSelector,
                               final AppCompatTextView countText, final AppCompatTextView labelText,
                               final ViewPager2 pager) {
        this.coordinator = coordinator;
        this.appBar = appBar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.collapsingToolbar = collapsingToolbar;
        this.buttonHeader = buttonHeader;
        this.followButton = followButton;
        this.shareButton = shareButton;
        this.infoLayout = infoLayout;
        this.backButton = backButton;
        this.contentLayout = contentLayout;
        this.tabLayout = tabLayout;
        this.ratingText = ratingText;
        // The four toolbar buttons differ only in their number, which comes from argument order
        // and nothing else.
        this.toolbarButton1 = toolbarButton1;
        this.toolbarButton2 = toolbarButton2;
        this.toolbarButton3 = toolbarButton3;
        this.toolbarButton4 = toolbarButton4;
        this.coverImage = coverImage;
        this.previewButton = previewButton;
        this.playButton = playButton;
        this.priceText = priceText;
        this.progressBar = progressBar;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.buttonRow = buttonRow;
        this.sortSelector = sortSelector;
        this.countText = countText;
        this.labelText = labelText;
        this.pager = pager;
    }

    /**
     * Returns the coordinator, the first argument, not the app bar or the pager.
     */
    @Override
    public View getRoot() {
        return coordinator;
    }
}
