package app.databinding;

import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Holds a picker dialog with a title, two NumberPickers and cancel and confirm buttons. The
 * pickers share a type, and so do the buttons, so only argument position tells each pair apart.
 */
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
}
