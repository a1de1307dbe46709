/*
 * Holds a title, a subtitle and an icon under a ConstraintLayout root, with no lookup of its own;
 * whoever creates it finds the views and passes them in.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class TwoLineItemBinding implements ViewBinding {
  public final @NonNull AppCompatImageView iconView;

  public final @NonNull ConstraintLayout rootView;

  public final @NonNull TextView subtitleText;

  public final @NonNull TextView titleText;

  /**
   * Unlike the other bindings, the root comes last here; the two TextView parameters can be
   * swapped without a compile error.
   */
  public TwoLineItemBinding(@NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull AppCompatImageView iconView, @NonNull ConstraintLayout rootView_) {
    this.rootView = rootView_;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.iconView = iconView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

}
