/*
 * Binds a progress row, inflated from progress_item, of two panels with an icon, a label, a value
 * text, an arrow and a badge text. bind finds the seven children in the order of the constructor's
 * parameters and returns them wrapped, or throws a NullPointerException naming the first one
 * missing. The field named badgeText holds the view found under version_text.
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

public final class ProgressItemBinding implements ViewBinding {
   public final ConstraintLayout rootView;
   public final AppCompatImageView iconImage;
   public final AppCompatTextView labelText;
   public final AppCompatTextView valueText;
   public final ConstraintLayout leftPanel;
   public final ConstraintLayout rightPanel;
   public final AppCompatImageView arrowIcon;
   /** The completed badge's text (version_text). */
   public final AppCompatTextView badgeText;

   /**
    * The parameter order (leftPanel, arrowIcon, versionText, rightPanel) differs from the field
    * order, and bind passes arguments in this parameter order. A new call site must follow it,
    * since swapping the two ConstraintLayout arguments still compiles.
    */
   public ProgressItemBinding(ConstraintLayout rootView, AppCompatImageView iconImage, AppCompatTextView labelText, AppCompatTextView valueText, ConstraintLayout leftPanel, AppCompatImageView arrowIcon, AppCompatTextView versionText, ConstraintLayout rightPanel) {
      this.rootView = rootView;
      this.iconImage = iconImage;
      this.labelText = labelText;
      this.valueText = valueText;
      this.leftPanel = leftPanel;
      this.rightPanel = rightPanel;
      this.arrowIcon = arrowIcon;
      this.badgeText = versionText;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }

  @NonNull
  public static ProgressItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so bind receives the progress_item root; attaching afterwards requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.progress_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before every search. If arrow_icon is missing, icon_image, label_text, value_text
    // and left_panel have already been found and the message names arrow_icon.
    missingId: {
      id = R.id.icon_image;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.label_text;
      AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.value_text;
      AppCompatTextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.left_panel;
      ConstraintLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = R.id.arrow_icon;
      AppCompatImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.version_text;
      AppCompatTextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      id = R.id.right_panel;
      ConstraintLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) {
        break missingId;
      }
      // Every argument is non-null at this point, so each field of the result is non-null.
      return new ProgressItemBinding((ConstraintLayout) rootView, iconImage, labelText, valueText, leftPanel, arrowIcon, versionText, rightPanel);
    }
    // id holds the failed lookup's id, as set just before it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
