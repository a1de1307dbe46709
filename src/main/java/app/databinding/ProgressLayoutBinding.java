/*
 * Binds an already inflated reading-progress layout with a ConstraintLayout root and sixteen
 * required child views. No inflate method is present, so callers must inflate the layout
 * themselves and pass its root to bind. bind looks up the children one by one in the constructor's
 * argument order, from content to infoButton. It throws a NullPointerException naming the first id
 * it cannot find. Otherwise it casts the root and passes all seventeen references to the
 * constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import kr.co.belrolor.ebook.R;

/**
 * Binding for a readingProgress layout. Every view reference is final and set once by the constructor.
 */
public final class ProgressLayoutBinding implements ViewBinding {
  /**
   * The view handed to bind, returned by getRoot. bind requires it to be a ConstraintLayout.
   */
  public final ConstraintLayout rootView;

  public final ConstraintLayout content;

  public final ConstraintLayout loadingView;

  /**
   * coverPlaceholder is an AppCompatImageView while coverImage and rentBadge are plain ImageViews.
   * Changing a view's tag in the layout means matching the field type here.
   */
  public final AppCompatImageView coverPlaceholder;

  public final ImageView coverImage;

  public final ConstraintLayout layout;

  public final ImageView rentBadge;

  public final LinearLayoutCompat progressInfoLayout;

  public final LinearLayoutCompat progressLayout;

  public final LinearProgressIndicator readingProgress;

  public final TextView titleText;

  public final TextView authorText;

  public final TextView startDateText;

  public final TextView readingTimeText;

  public final TextView percentText;

  /**
   * resumeButton and infoButton are typed as View, so any view class under those ids binds without
   * a type check. Callers needing button behaviour must cast themselves.
   */
  public final View resumeButton;

  public final View infoButton;

  public ProgressLayoutBinding(ConstraintLayout rootView,
      ConstraintLayout content, ConstraintLayout loadingView,
      AppCompatImageView coverPlaceholder, ImageView coverImage, ConstraintLayout layout,
      ImageView rentBadge, LinearLayoutCompat progressInfoLayout,
      LinearLayoutCompat progressLayout, LinearProgressIndicator readingProgress,
      TextView titleText, TextView authorText, TextView startDateText,
      TextView readingTimeText, TextView percentText, View resumeButton,
      View infoButton) {
    this.rootView = rootView;
    this.content = content;
    this.loadingView = loadingView;
    this.coverPlaceholder = coverPlaceholder;
    this.coverImage = coverImage;
    this.layout = layout;
    this.rentBadge = rentBadge;
    this.progressInfoLayout = progressInfoLayout;
    this.progressLayout = progressLayout;
    this.readingProgress = readingProgress;
    this.titleText = titleText;
    this.authorText = authorText;
    this.startDateText = startDateText;
    this.readingTimeText = readingTimeText;
    this.percentText = percentText;
    this.resumeButton = resumeButton;
    this.infoButton = infoButton;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * The caller supplies rootView, typically from its own inflation of the layout. Every child is
   * looked up beneath it.
   */
  @NonNull
  public static ProgressLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is reassigned before each of the sixteen lookups, so a break always leaves the id that
    // returned null. Only the first missing view is reported.
    missingId: {
      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ConstraintLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.cover_placeholder;
      AppCompatImageView coverPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (coverPlaceholder == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.layout;
      // A child whose id is literally "layout" is distinct from rootView and from content. All
      // three are ConstraintLayouts, so swapping them would still compile.
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.rent_badge;
      ImageView rentBadge = ViewBindings.findChildViewById(rootView, id);
      if (rentBadge == null) {
        break missingId;
      }

      id = R.id.progress_info_layout;
      LinearLayoutCompat progressInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressInfoLayout == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      LinearLayoutCompat progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.reading_progress;
      LinearProgressIndicator readingProgress = ViewBindings.findChildViewById(rootView, id);
      if (readingProgress == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.author_text;
      TextView authorText = ViewBindings.findChildViewById(rootView, id);
      if (authorText == null) {
        break missingId;
      }

      id = R.id.start_date_text;
      TextView startDateText = ViewBindings.findChildViewById(rootView, id);
      if (startDateText == null) {
        break missingId;
      }

      id = R.id.reading_time_text;
      TextView readingTimeText = ViewBindings.findChildViewById(rootView, id);
      if (readingTimeText == null) {
        break missingId;
      }

      id = R.id.percent_text;
      TextView percentText = ViewBindings.findChildViewById(rootView, id);
      if (percentText == null) {
        break missingId;
      }

      id = R.id.resume_button;
      View resumeButton = ViewBindings.findChildViewById(rootView, id);
      if (resumeButton == null) {
        break missingId;
      }

      id = R.id.info_button;
      View infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      // Runs only after all sixteen children were found. The root cast throws ClassCastException
      // if the layout's root is of another type.
      return new ProgressLayoutBinding((ConstraintLayout) rootView, content, loadingView, coverPlaceholder, coverImage, layout, rentBadge, progressInfoLayout, progressLayout, readingProgress, titleText, authorText, startDateText, readingTimeText, percentText, resumeButton, infoButton);
    }
    // The failing id's resource name becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
