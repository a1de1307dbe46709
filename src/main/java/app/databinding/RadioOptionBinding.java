package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;

/**
 * Binding for an option row with a RadioGroup, a label, two icons and an extra layout.
 */
public final class RadioOptionBinding implements ViewBinding {
  public final @NonNull LinearLayout extraLayout;

  public final @NonNull RadioGroup optionGroup;

  public final @NonNull AppCompatTextView labelText;

  public final @NonNull AppCompatImageView leftIcon;

  public final @NonNull LinearLayout rootView;

  public final @NonNull AppCompatImageView rightIcon;

  /**
   * rootView and extraLayout are both LinearLayout, and leftIcon and rightIcon share
   * AppCompatImageView. Swapped arguments of the same type compile without error.
   */
  public RadioOptionBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView leftIcon,
      @NonNull AppCompatImageView rightIcon, @NonNull RadioGroup optionGroup,
      @NonNull AppCompatTextView labelText, @NonNull LinearLayout extraLayout) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.optionGroup = optionGroup;
    this.labelText = labelText;
    this.extraLayout = extraLayout;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

}
