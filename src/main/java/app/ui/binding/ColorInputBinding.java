/*
 * Binds a color-entry layout: a ConstraintLayout root holding a brightness view, a color picker
 * view, a hex EditText and three text views. bind resolves six ids in order. It either returns a
 * binding with every field set or throws NullPointerException naming the first id not found.
 * ColorSettingsBinding reaches this class through bind on its color_input child, so a missing
 * child here also aborts that outer binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import kr.co.belrolor.lib.viewer.layout.ColorPickerBrightnessView;
import kr.co.belrolor.lib.viewer.layout.ColorPickerView;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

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

  /**
   * Lookup order is brightness_view, color_view, hex_input, label_text, red_text, green_text. If
   * both hex_input and red_text are absent, the message names hex_input, because the block stops
   * at the first null.
   */
  @NonNull
  public static ColorInputBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.brightness_view;
      // findChildViewById is generic, so the result takes its type from the assignment. A view of
      // another class under this id fails with ClassCastException rather than taking the
      // missing-id path.
      ColorPickerBrightnessView brightnessView = ViewBindings.findChildViewById(rootView, id);
      if (brightnessView == null) {
        break missingId;
      }

      id = R.id.color_view;
      ColorPickerView colorView = ViewBindings.findChildViewById(rootView, id);
      if (colorView == null) {
        break missingId;
      }

      id = R.id.hex_input;
      EditText hexInput = ViewBindings.findChildViewById(rootView, id);
      if (hexInput == null) {
        break missingId;
      }

      id = R.id.label_text;
      AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.red_text;
      AppCompatTextView redText = ViewBindings.findChildViewById(rootView, id);
      if (redText == null) {
        break missingId;
      }

      id = R.id.green_text;
      AppCompatTextView greenText = ViewBindings.findChildViewById(rootView, id);
      if (greenText == null) {
        break missingId;
      }
      // The root itself is cast, so a root of another layout type throws ClassCastException even
      // when all six children exist.
      return new ColorInputBinding((ConstraintLayout) rootView, brightnessView, colorView, hexInput, labelText, redText, greenText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
