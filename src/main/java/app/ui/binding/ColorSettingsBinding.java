/*
 * Builds the binding for the color_settings layout, either by inflating it or by binding an
 * existing tree. inflate always inflates without attaching, adds the root to parent itself when
 * asked, and then passes the root to bind. bind resolves eight ids in order. For color_input it
 * also binds the nested ColorInputBinding, so a missing child inside that layout throws from the
 * nested bind before the remaining ids here are checked.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import kr.co.belrolor.lib.widget.ButtonHeader;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class ColorSettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Binding of the included color_input layout, built by ColorInputBinding.bind rather than kept
   * as a plain view reference.
   */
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

  /**
   * Shortcut for inflating with no parent. Without a parent, the inflater does not turn layout_*
   * attributes on the layout's root into layout params.
   */
  @NonNull
  public static ColorSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since addView is called on it directly.
   */
  @NonNull
  public static ColorSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent while asking the inflater not to attach lets it build layout params suited to
    // parent. The call returns the layout root itself, and attaching, if wanted, happens in the
    // next step.
    View root = inflater.inflate(R.layout.color_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing id throws with the root already added to parent.
    return bind(root);
  }

  /**
   * Order is header, bottom_section, top_section, icon_image, color_input, scroll_view,
   * first_icon, second_icon. The first null ends the block, and that id is reported.
   */
  @NonNull
  public static ColorSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.header;
      ButtonHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.bottom_section;
      ConstraintLayout bottomSection = ViewBindings.findChildViewById(rootView, id);
      if (bottomSection == null) {
        break missingId;
      }

      id = R.id.top_section;
      ConstraintLayout topSection = ViewBindings.findChildViewById(rootView, id);
      if (topSection == null) {
        break missingId;
      }

      id = R.id.icon_image;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.color_input;
      View colorInput = ViewBindings.findChildViewById(rootView, id);
      if (colorInput == null) {
        break missingId;
      }
      // Runs immediately, so a failure inside the nested layout is reported by ColorInputBinding
      // with its own id, and scroll_view and later ids are not examined.
      ColorInputBinding binding_colorInput = ColorInputBinding.bind(colorInput);

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.first_icon;
      AppCompatImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.second_icon;
      AppCompatImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }
      // Arguments follow the constructor's parameter order, which differs from the field order.
      return new ColorSettingsBinding((ConstraintLayout) rootView, header, bottomSection, topSection, iconImage, binding_colorInput, scrollView, firstIcon, secondIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
