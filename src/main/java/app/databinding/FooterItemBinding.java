package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Binding for a footer item with a close button, three texts and a nested
 * CircleProgressItemBinding. includedItem is a binding, not a view, and its views are reached
 * through its own fields.
 */
public final class FooterItemBinding implements ViewBinding {
  public final @NonNull CircleProgressItemBinding includedItem;

  public final @NonNull AppCompatImageButton closeButton;

  public final @NonNull ConstraintLayout rootView;

  public final @NonNull TextView secondText;

  public final @NonNull TextView firstText;

  public final @NonNull TextView thirdText;

  /**
   * firstText, secondText and thirdText all share TextView. Only the argument order decides which
   * field gets which view.
   */
  public FooterItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton closeButton, @NonNull CircleProgressItemBinding includedItem,
      @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.includedItem = includedItem;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
