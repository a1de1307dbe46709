/*
 * Binds a row holding one leading image, three labels and three icons, found by id in a layout
 * inflated from card_item2. inflate creates the view tree and hands its root to bind. bind looks
 * up all seven children in declaration order and either returns a binding holding them or throws a
 * NullPointerException naming the first absent id. The binding keeps the views only; it sets no
 * text or images itself.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class CounterItemBinding implements ViewBinding {
   public final ConstraintLayout rootView;
   public final AppCompatImageView leadingIcon;
   public final AppCompatTextView firstLabel;
   public final AppCompatTextView secondLabel;
   public final AppCompatImageView firstIcon;
   public final AppCompatImageView secondIcon;
   public final AppCompatTextView thirdLabel;
   public final AppCompatImageView thirdIcon;

   public CounterItemBinding(ConstraintLayout rootView, AppCompatImageView leadingIcon, AppCompatTextView firstLabel, AppCompatTextView secondLabel, AppCompatImageView firstIcon, AppCompatImageView secondIcon, AppCompatTextView thirdLabel, AppCompatImageView thirdIcon) {
      this.rootView = rootView;
      this.leadingIcon = leadingIcon;
      this.firstLabel = firstLabel;
      this.secondLabel = secondLabel;
      this.firstIcon = firstIcon;
      this.secondIcon = secondIcon;
      this.thirdLabel = thirdLabel;
      this.thirdIcon = thirdIcon;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }

  @NonNull
  public static CounterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CounterItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflates unattached, so the returned View is the layout root that bind needs; with
    // attachToRoot true the inflater would return parent instead. attachToParent true then
    // requires a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.card_item2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CounterItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id naming the missing
    // view. For example, if second_label is absent, the first two lookups succeed, id is
    // R.id.second_label and the remaining lookups are skipped.
    missingId: {
      id = R.id.leading_icon;
      AppCompatImageView leadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (leadingIcon == null) {
        break missingId;
      }

      id = R.id.first_label;
      AppCompatTextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.second_label;
      AppCompatTextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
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

      id = R.id.third_label;
      AppCompatTextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = R.id.third_icon;
      AppCompatImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }
      // The cast needs the inflated root to be a ConstraintLayout; any other root type fails with
      // ClassCastException even when all seven children exist.
      return new CounterItemBinding((ConstraintLayout) rootView, leadingIcon, firstLabel, secondLabel, firstIcon, secondIcon, thirdLabel, thirdIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
