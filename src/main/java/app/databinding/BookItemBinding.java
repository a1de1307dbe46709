/*
 * Holds typed references to the views of a book row layout, so callers read fields instead of
 * searching the view tree. The static inflate method inflates the layout without attaching it and
 * looks up each required child by id in a fixed order. It passes the results to the constructor,
 * and the first missing child ends in a NullPointerException naming its id. The constructor adds
 * one optional lookup, progressText, taken straight from the root. The included progress panel is
 * wrapped in its own CircleProgressItemBinding, and getRoot returns the inflated root for the
 * caller to place.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import androidx.viewbinding.ViewBinding;
import kr.co.belrolor.lib.widget.EllipsizingTextView;
import kr.co.belrolor.lib.widget.LRImageButton;
import androidx.viewbinding.ViewBindings;

public final class BookItemBinding implements ViewBinding {
  public final @NonNull Button actionButton;

  public final @NonNull AppCompatImageButton firstImageButton;

  public final @NonNull AppCompatImageButton secondImageButton;

  public final @NonNull ImageView imageView;

  public final @NonNull LinearLayoutCompat linearLayout;

  public final @NonNull FrameLayout frameLayout;

  /**
   * Binding for the nested progress panel; its own child views are reached through this object,
   * not through fields of this class.
   */
  public final @NonNull CircleProgressItemBinding includedItem;

  public final @NonNull FrameLayout overlayFrame;

  public final @NonNull LinearLayoutCompat infoLayout;

  /**
   * When built by inflate, rootView and contentLayout come from the same argument, so both refer
   * to the inflated root.
   */
  public final @NonNull ConstraintLayout rootView;

  public final @NonNull ConstraintLayout contentLayout;

  public final @NonNull LRImageButton bookmarkButton;

  public final @NonNull LinearProgressIndicator progressIndicator;

  public final @NonNull AppCompatRatingBar ratingBar;

  public final @NonNull EllipsizingTextView titleText;

  public final @NonNull TextView authorText;

  public final @NonNull EllipsizingTextView subtitleText;

  public final @NonNull AppCompatTextView priceText;

  public final @NonNull AppCompatTextView dateText;

  public final @NonNull LinearLayoutCompat footerLayout;

  /** Reading progress in percent, beside progressIndicator. */
  public final TextView progressText;

  /**
   * Arguments come in the order inflate passes them, and rootView_ is stored as contentLayout.
   * Several parameters share a type: two ConstraintLayout, two AppCompatImageButton, two
   * FrameLayout, three LinearLayoutCompat, two EllipsizingTextView and two AppCompatTextView.
   * Swapping two of the same type still compiles and binds each field to the other view.
   */
  public BookItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button actionButton, @NonNull AppCompatImageButton firstImageButton,
      @NonNull AppCompatImageButton secondImageButton, @NonNull ImageView imageView,
      @NonNull LinearLayoutCompat linearLayout, @NonNull FrameLayout frameLayout,
      @NonNull CircleProgressItemBinding includedItem, @NonNull FrameLayout overlayFrame,
      @NonNull LinearLayoutCompat infoLayout, @NonNull ConstraintLayout rootView_,
      @NonNull LRImageButton bookmarkButton, @NonNull LinearProgressIndicator progressIndicator,
      @NonNull AppCompatRatingBar ratingBar, @NonNull EllipsizingTextView titleText,
      @NonNull TextView authorText, @NonNull EllipsizingTextView subtitleText,
      @NonNull AppCompatTextView priceText, @NonNull AppCompatTextView dateText,
      @NonNull LinearLayoutCompat footerLayout) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.firstImageButton = firstImageButton;
    this.secondImageButton = secondImageButton;
    this.imageView = imageView;
    this.linearLayout = linearLayout;
    this.frameLayout = frameLayout;
    this.includedItem = includedItem;
    this.overlayFrame = overlayFrame;
    this.infoLayout = infoLayout;
    this.contentLayout = rootView_;
    this.bookmarkButton = bookmarkButton;
    this.progressIndicator = progressIndicator;
    this.ratingBar = ratingBar;
    this.titleText = titleText;
    this.authorText = authorText;
    this.subtitleText = subtitleText;
    this.priceText = priceText;
    this.dateText = dateText;
    this.footerLayout = footerLayout;
    // findViewById returns null when no view carries this id, so progressText, unlike every other
    // field, is not checked and may be null; callers must test it before use.
    this.progressText = rootView.findViewById(kr.co.belrolor.ebook.R.id.progress_text);
  }

  @NonNull
  public static BookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // With attachToRoot false, inflate returns the layout's own root rather than parent, and a
    // non-null parent only supplies layout parameters; the caller must add the view to a parent
    // itself.
    View rootView = inflater.inflate(2131558609, parent, false);
    // Each required child is looked up in turn; a missing one is reported by its resource name.
    int id;
    // id is overwritten before each search, so breaking out of this block leaves it naming the
    // view that was missing.
    missingId: {
      id = 2131362210;
      // The explicit cast throws ClassCastException when a view of another type carries this id,
      // instead of reaching the missing-view message.
      Button actionButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131362587;
      AppCompatImageButton firstImageButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (firstImageButton == null) {
        break missingId;
      }

      id = 2131362591;
      AppCompatImageButton secondImageButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (secondImageButton == null) {
        break missingId;
      }

      id = 2131362624;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131362804;
      LinearLayoutCompat linearLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = 2131362812;
      FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = 2131362813;
      // The included panel is found as a plain View and checked for null before
      // CircleProgressItemBinding.bind wraps it.
      View includedItem = ViewBindings.findChildViewById(rootView, id);
      if (includedItem == null) {
        break missingId;
      }
      CircleProgressItemBinding binding_includedItem = CircleProgressItemBinding.bind(includedItem);

      id = 2131362816;
      FrameLayout overlayFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (overlayFrame == null) {
        break missingId;
      }

      id = 2131362830;
      LinearLayoutCompat infoLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      // The root layout itself serves as the content layout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = 2131362887;
      LRImageButton bookmarkButton = (LRImageButton) ViewBindings.findChildViewById(rootView, id);
      if (bookmarkButton == null) {
        break missingId;
      }

      id = 2131363156;
      LinearProgressIndicator progressIndicator = (LinearProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = 2131363181;
      AppCompatRatingBar ratingBar = (AppCompatRatingBar) ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = 2131363539;
      EllipsizingTextView titleText = (EllipsizingTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363555;
      TextView authorText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (authorText == null) {
        break missingId;
      }

      id = 2131363561;
      EllipsizingTextView subtitleText = (EllipsizingTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131363676;
      AppCompatTextView priceText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = 2131363693;
      AppCompatTextView dateText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = 2131363719;
      LinearLayoutCompat footerLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded; contentLayout is passed twice, as
      // rootView and as rootView_.
      return new BookItemBinding(contentLayout, actionButton, firstImageButton,
          secondImageButton, imageView, linearLayout, frameLayout, binding_includedItem,
          overlayFrame, infoLayout, contentLayout, bookmarkButton, progressIndicator, ratingBar,
          titleText, authorText, subtitleText, priceText, dateText, footerLayout);
    }
    // getResourceName turns the failed id into its package:type/entry name, and throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a layout that lacks a required child fail at inflation, instead of
    // leaving a null field that fails at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Returns the same view as contentLayout when the binding came from inflate.
    return rootView;
  }
}
