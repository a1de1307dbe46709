package app.databinding;

import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Holds a dialog with a title, cancel and confirm buttons, and hour, minute and second
 * NumberPickers.
 */
public final class TimePickerDialogBinding implements ViewBinding {
   public final ConstraintLayout rootView;
   public final AppCompatButton cancelButton;
   public final AppCompatButton confirmButton;
   public final AppCompatTextView titleText;
   public final NumberPicker hourPicker;
   public final NumberPicker minutePicker;
   public final NumberPicker secondPicker;

   /**
    * The three pickers share a type and are mapped by position only, in the order hour, minute,
    * second.
    */
   public TimePickerDialogBinding(ConstraintLayout rootView, AppCompatButton cancelButton, AppCompatButton confirmButton, AppCompatTextView titleText, NumberPicker hourPicker, NumberPicker minutePicker, NumberPicker secondPicker) {
      this.rootView = rootView;
      this.cancelButton = cancelButton;
      this.confirmButton = confirmButton;
      this.titleText = titleText;
      this.hourPicker = hourPicker;
      this.minutePicker = minutePicker;
      this.secondPicker = secondPicker;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
