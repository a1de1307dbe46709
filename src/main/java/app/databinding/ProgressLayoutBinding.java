package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;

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
}
