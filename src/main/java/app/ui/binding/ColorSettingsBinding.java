package app.ui.binding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import kr.co.belrolor.lib.widget.ButtonHeader;
import androidx.viewbinding.ViewBinding;

/**
 * Binding that nests a ColorInputBinding and holds top and bottom sections, a ScrollView, a header
 * and three icons.
 */
public final class ColorSettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ColorInputBinding colorInput;

  @NonNull
  public final ConstraintLayout bottomSection;

  @NonNull
  public final AppCompatImageView firstIcon;

  @NonNull
  public final ButtonHeader header;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AppCompatImageView secondIcon;

  @NonNull
  public final ConstraintLayout topSection;

  /**
   * Argument order follows neither the field order nor the types. bottomSection precedes
   * topSection, and iconImage, firstIcon and secondIcon are told apart only by position.
   */
  public ColorSettingsBinding(@NonNull ConstraintLayout rootView, @NonNull ButtonHeader header,
      @NonNull ConstraintLayout bottomSection, @NonNull ConstraintLayout topSection,
      @NonNull AppCompatImageView iconImage, @NonNull ColorInputBinding colorInput,
      @NonNull ScrollView scrollView, @NonNull AppCompatImageView firstIcon,
      @NonNull AppCompatImageView secondIcon) {
    this.rootView = rootView;
    this.colorInput = colorInput;
    this.bottomSection = bottomSection;
    this.firstIcon = firstIcon;
    this.header = header;
    this.iconImage = iconImage;
    this.scrollView = scrollView;
    this.secondIcon = secondIcon;
    this.topSection = topSection;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
