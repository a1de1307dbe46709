/*
 * Binds a two-picker dialog, inflated from picker_dialog, with cancel and confirm buttons, a title
 * and two NumberPickers. bind checks the five children in a fixed order and returns a binding only
 * when all are present; otherwise it throws a NullPointerException naming the first missing id. It
 * sets none of the pickers' ranges or values.
 */
package app.databinding;

import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class PickerDialogBinding implements ViewBinding {
   public final ConstraintLayout rootView;
   public final AppCompatButton cancelButton;
   public final AppCompatButton confirmButton;
   public final AppCompatTextView titleText;
   public final NumberPicker firstPicker;
   public final NumberPicker secondPicker;

   public PickerDialogBinding(ConstraintLayout rootView, AppCompatButton cancelButton, AppCompatButton confirmButton, AppCompatTextView titleText, NumberPicker firstPicker, NumberPicker secondPicker) {
      this.rootView = rootView;
      this.cancelButton = cancelButton;
      this.confirmButton = confirmButton;
      this.titleText = titleText;
      this.firstPicker = firstPicker;
      this.secondPicker = secondPicker;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }

  @NonNull
  public static PickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickerDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Detached inflation keeps bind working on the picker_dialog root; attachToParent true needs
    // parent non-null, or addView throws.
    View root = inflater.inflate(R.layout.picker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickerDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Order is cancel_button, confirm_button, title_text, first_picker, second_picker. With both
    // pickers absent, id stops at R.id.first_picker and second_picker is never searched.
    missingId: {
      id = R.id.cancel_button;
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      AppCompatButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.first_picker;
      NumberPicker firstPicker = ViewBindings.findChildViewById(rootView, id);
      if (firstPicker == null) {
        break missingId;
      }

      id = R.id.second_picker;
      NumberPicker secondPicker = ViewBindings.findChildViewById(rootView, id);
      if (secondPicker == null) {
        break missingId;
      }
      // Every field is non-null here because each lookup above passed; the cast requires a
      // ConstraintLayout root.
      return new PickerDialogBinding((ConstraintLayout) rootView, cancelButton, confirmButton, titleText, firstPicker, secondPicker);
    }
    // Converts the stored id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
