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
 * Binding for a progress layout. Every view reference is final and set once by the constructor.
 */
public final class ProgressLayoutBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ConstraintLayout content;

  public final ConstraintLayout container;

  public final AppCompatImageView icon;

  public final ImageView image;

  public final ConstraintLayout layout;

  public final ImageView badge;

  public final LinearLayoutCompat topRow;

  public final LinearLayoutCompat bottomRow;

  public final LinearProgressIndicator progress;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView detailText;

  public final TextView statusText;

  public final TextView countText;

  public final View separator;

  public final View footerDivider;

  /**
   * The seventeen arguments map one to one onto same-named fields. Swapping two arguments of the
   * same type compiles but binds the wrong view.
   */
  public ProgressLayoutBinding(ConstraintLayout rootView,
      ConstraintLayout content, ConstraintLayout container,
      AppCompatImageView icon, ImageView image, ConstraintLayout layout,
      ImageView badge, LinearLayoutCompat topRow,
      LinearLayoutCompat bottomRow, LinearProgressIndicator progress,
      TextView titleText, TextView subtitleText, TextView detailText,
      TextView statusText, TextView countText, View separator,
      View footerDivider) {
    this.rootView = rootView;
    this.content = content;
    this.container = container;
    this.icon = icon;
    this.image = image;
    this.layout = layout;
    this.badge = badge;
    this.topRow = topRow;
    this.bottomRow = bottomRow;
    this.progress = progress;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.detailText = detailText;
    this.statusText = statusText;
    this.countText = countText;
    this.separator = separator;
    this.footerDivider = footerDivider;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.layout;
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.badge;
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.top_row;
      LinearLayoutCompat topRow = ViewBindings.findChildViewById(rootView, id);
      if (topRow == null) {
        break missingId;
      }

      id = R.id.bottom_row;
      LinearLayoutCompat bottomRow = ViewBindings.findChildViewById(rootView, id);
      if (bottomRow == null) {
        break missingId;
      }

      id = R.id.progress;
      LinearProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.detail_text;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.count_text;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.footer_divider;
      View footerDivider = ViewBindings.findChildViewById(rootView, id);
      if (footerDivider == null) {
        break missingId;
      }

      return new ProgressLayoutBinding((ConstraintLayout) rootView, content, container, icon, image, layout, badge, topRow, bottomRow, progress, titleText, subtitleText, detailText, statusText, countText, separator, footerDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
