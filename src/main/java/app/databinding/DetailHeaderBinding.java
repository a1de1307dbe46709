/*
 * Inflates the detail_header layout and collects 36 of its views into final fields, with the
 * CoordinatorLayout root returned by getRoot. The one-argument inflate delegates to the
 * three-argument one. That one inflates without attaching, adds the root to the parent only when
 * asked, and hands the tree to bind. bind fetches 35 children by id in a fixed order inside a
 * labelled block. The first null jumps out to code that turns the failing id into its resource
 * name and throws a NullPointerException; a full set instead casts the root and calls the
 * constructor.
 */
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
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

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

    public final LRImageButton filterButton;

    public final AppCompatImageButton listTypeButton;

    public final AppCompatButton moveButton;

    public final AppCompatButton deleteButton;

    public final AppCompatButton buttonHeaderExtra;

    public final LinearLayout menuLayout;

    public final LinearLayout editMenuLayout;

    /**
     * Takes 36 views by position, and many share a type: five AppCompatImageButton, five
     * AppCompatTextView, four LRImageButton, two Button, five AppCompatButton, two LinearLayout
     * and two ConstraintLayout. Swapping two same-typed arguments still compiles but links the wrong view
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
                               final ViewPager2 pager, final LRImageButton filterButton, final AppCompatImageButton listTypeButton, final AppCompatButton moveButton, final AppCompatButton deleteButton, final AppCompatButton buttonHeaderExtra, final LinearLayout menuLayout, final LinearLayout editMenuLayout) {
        // Each parameter is stored in the field of the same name, in declaration order. The
        // LinearLayout parameters are buttonRow, menuLayout and editMenuLayout, three in all, so
        // their relative order needs the same care as the other shared types. A Button or TextView
        // slot also accepts an AppCompatButton or AppCompatTextView, since those are subclasses.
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
        this.filterButton = filterButton;
        this.listTypeButton = listTypeButton;
        this.moveButton = moveButton;
        this.deleteButton = deleteButton;
        this.buttonHeaderExtra = buttonHeaderExtra;
        this.menuLayout = menuLayout;
        this.editMenuLayout = editMenuLayout;
    }

    /**
     * Returns the view bind received as rootView, after its cast to CoordinatorLayout. It is the
     * outermost view of the inflated layout, not the parent it may have been added to.
     */
    @Override
    public View getRoot() {
        return coordinator;
    }

  /**
   * Passes a null parent and false, so the root's XML layout attributes are not turned into
   * LayoutParams and the caller must attach the view itself.
   */
  @NonNull
  public static DetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is wanted, because inflate would then
    // return the parent rather than the layout's root. The parent, when given, still supplies
    // LayoutParams for the root.
    View root = inflater.inflate(R.layout.detail_header, parent, false);
    // Calling with attachToParent true and a null parent throws a NullPointerException here, so
    // attaching needs a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a required id is absent the exception is thrown with the view
    // already added to the parent.
    return bind(root);
  }

  /**
   * Works on any existing tree, not only one from inflate. rootView must be a CoordinatorLayout
   * holding every id below, otherwise this throws.
   */
  @NonNull
  public static DetailHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is overwritten before each lookup, so a break leaves it holding the first view that was
    // not found. Later lookups never run, and only that one id is reported even when several are
    // absent.
    missingId: {
      // ViewBindings.findChildViewById searches below rootView through its children, never
      // rootView itself. It returns null at once for a root that is not a ViewGroup, in which case
      // app_bar is the id reported.
      id = R.id.app_bar;
      // The lookup is generic, so the assignment casts the found view to AppBarLayout. A view with
      // the right id but another class throws ClassCastException instead of taking the missing-id
      // path.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // Worked trace: if app_bar exists but title_text does not, id becomes R.id.title_text and
      // this check breaks out. The message then reads "Missing required view with ID:" followed by
      // the resource name ending in :id/title_text.
      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // ButtonHeader is a library widget type, so the view with id button_header must be that
      // class or a subclass of it.
      id = R.id.button_header;
      ButtonHeader buttonHeader = ViewBindings.findChildViewById(rootView, id);
      if (buttonHeader == null) {
        break missingId;
      }

      id = R.id.follow_button;
      AppCompatButton followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.share_button;
      AppCompatButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.info_layout;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.back_button;
      LRImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      NotifyTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.rating_text;
      TextView ratingText = ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      // The four toolbar buttons share one type and are fetched in numeric order. A layout that
      // swaps two of these ids still binds, with each field holding the other's button.
      id = R.id.toolbar_button1;
      AppCompatImageButton toolbarButton1 = ViewBindings.findChildViewById(rootView, id);
      if (toolbarButton1 == null) {
        break missingId;
      }

      id = R.id.toolbar_button2;
      AppCompatImageButton toolbarButton2 = ViewBindings.findChildViewById(rootView, id);
      if (toolbarButton2 == null) {
        break missingId;
      }

      id = R.id.toolbar_button3;
      AppCompatImageButton toolbarButton3 = ViewBindings.findChildViewById(rootView, id);
      if (toolbarButton3 == null) {
        break missingId;
      }

      id = R.id.toolbar_button4;
      AppCompatImageButton toolbarButton4 = ViewBindings.findChildViewById(rootView, id);
      if (toolbarButton4 == null) {
        break missingId;
      }

      // coverImage is a plain ImageView, so any ImageView subclass, AppCompatImageView included,
      // satisfies this lookup.
      id = R.id.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.preview_button;
      LRImageButton previewButton = ViewBindings.findChildViewById(rootView, id);
      if (previewButton == null) {
        break missingId;
      }

      id = R.id.play_button;
      LRImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.price_text;
      AppCompatTextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // positive_button and negative_button are both plain Button lookups, so an AppCompatButton
      // in the layout also satisfies them.
      id = R.id.positive_button;
      Button positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.negative_button;
      Button negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.button_row;
      LinearLayout buttonRow = ViewBindings.findChildViewById(rootView, id);
      if (buttonRow == null) {
        break missingId;
      }

      id = R.id.sort_selector;
      DropSelectview sortSelector = ViewBindings.findChildViewById(rootView, id);
      if (sortSelector == null) {
        break missingId;
      }

      id = R.id.count_text;
      AppCompatTextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.label_text;
      AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }
      id = R.id.filter_button;
      LRImageButton filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.list_type_button;
      AppCompatImageButton listTypeButton = ViewBindings.findChildViewById(rootView, id);
      if (listTypeButton == null) {
        break missingId;
      }

      id = R.id.move_button;
      AppCompatButton moveButton = ViewBindings.findChildViewById(rootView, id);
      if (moveButton == null) {
        break missingId;
      }

      id = R.id.delete_button;
      AppCompatButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.button_header_extra;
      AppCompatButton buttonHeaderExtra = ViewBindings.findChildViewById(rootView, id);
      if (buttonHeaderExtra == null) {
        break missingId;
      }

      id = R.id.menu_layout;
      LinearLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      // edit_menu_layout is the last lookup. When it alone is absent, all 34 earlier lookups
      // succeed before the exception names it.
      id = R.id.edit_menu_layout;
      LinearLayout editMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (editMenuLayout == null) {
        break missingId;
      }

      // Reached only when all 35 lookups succeeded. The root is cast to CoordinatorLayout last, so
      // a root of another type fails with ClassCastException only after every id was found. The
      // arguments must follow the constructor's order exactly.
      return new DetailHeaderBinding((CoordinatorLayout) rootView, appBar, titleText, subtitleText, collapsingToolbar, buttonHeader, followButton, shareButton, infoLayout, backButton, contentLayout, tabLayout, ratingText, toolbarButton1, toolbarButton2, toolbarButton3, toolbarButton4, coverImage, previewButton, playButton, priceText, progressBar, positiveButton, negativeButton, buttonRow, sortSelector, countText, labelText, pager, filterButton, listTypeButton, moveButton, deleteButton, buttonHeaderExtra, menuLayout, editMenuLayout);
    }
    // The local String may share the label's name because Java keeps statement labels apart from
    // variable names. getResourceName turns the numeric id into package:type/entry text.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is an unchecked NullPointerException, so callers of bind and inflate need no
    // throws clause and never get a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
