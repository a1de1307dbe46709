/*
 * Binds a layout whose LinearLayout root holds two icons, a RadioGroup, a label and a nested
 * LinearLayout. inflate inflates load_image and passes the root to bind. bind finds left_icon,
 * right_icon, option_group, label_text and extra_layout in that order, and throws a
 * NullPointerException naming the first id it cannot find.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class RadioOptionBinding implements ViewBinding {
  public final @NonNull LinearLayout extraLayout;

  public final @NonNull RadioGroup optionGroup;

  public final @NonNull AppCompatTextView labelText;

  public final @NonNull AppCompatImageView leftIcon;

  public final @NonNull LinearLayout rootView;

  public final @NonNull AppCompatImageView rightIcon;

  /**
   * leftIcon and rightIcon are both AppCompatImageView, so passing them swapped compiles and binds
   * each field to the other icon. rootView and extraLayout share the LinearLayout type in the same
   * way.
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

  @NonNull
  public static RadioOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadioOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout inflated is load_image; attachToRoot false makes inflate return its root rather
    // than parent.
    View root = inflater.inflate(R.layout.load_image, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioOptionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.left_icon;
      AppCompatImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.right_icon;
      AppCompatImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.option_group;
      RadioGroup optionGroup = ViewBindings.findChildViewById(rootView, id);
      if (optionGroup == null) {
        break missingId;
      }

      id = R.id.label_text;
      AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.extra_layout;
      LinearLayout extraLayout = ViewBindings.findChildViewById(rootView, id);
      if (extraLayout == null) {
        break missingId;
      }
      // The cast of the root to LinearLayout happens after the five lookups, so a root of another
      // type fails here with ClassCastException.
      return new RadioOptionBinding((LinearLayout) rootView, leftIcon, rightIcon, optionGroup, labelText, extraLayout);
    }
    // getResourceName turns the failed id into its full resource name for the message, and throws
    // Resources.NotFoundException if the id has none.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
