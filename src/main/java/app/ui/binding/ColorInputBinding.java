package app.ui.binding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import kr.co.belrolor.lib.viewer.layout.ColorPickerBrightnessView;
import kr.co.belrolor.lib.viewer.layout.ColorPickerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for color entry: a color view, a brightness view, a hex EditText and three text labels.
 */
public final class ColorInputBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ColorPickerBrightnessView brightnessView;

  @NonNull
  public final ColorPickerView colorView;

  @NonNull
  public final EditText hexInput;

  @NonNull
  public final AppCompatTextView labelText;

  @NonNull
  public final AppCompatTextView redText;

  @NonNull
  public final AppCompatTextView greenText;

  /**
   * labelText, redText and greenText share AppCompatTextView. Passing them out of order compiles
   * but binds the wrong view to each field.
   */
  public ColorInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull ColorPickerBrightnessView brightnessView, @NonNull ColorPickerView colorView,
      @NonNull EditText hexInput, @NonNull AppCompatTextView labelText,
      @NonNull AppCompatTextView redText, @NonNull AppCompatTextView greenText) {
    this.rootView = rootView;
    this.brightnessView = brightnessView;
    this.colorView = colorView;
    this.hexInput = hexInput;
    this.labelText = labelText;
    this.redText = redText;
    this.greenText = greenText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
