/*
 * Groups the views of a color picker panel: a LinearLayoutCompat root, a header, a palette, a seek
 * bar with value text, two icons and an add-circle view. Only a constructor is shown, so whoever
 * builds it must look up and pass each child.
 */
package app.ui.binding;

import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import kr.co.belrolor.ebook.ui.custom.CustomAddCircleView;
import kr.co.belrolor.ebook.ui.custom.CustomColorPickerPalette;
import kr.co.belrolor.lib.widget.ButtonHeader;
import androidx.viewbinding.ViewBinding;

public final class ColorPickerBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView leftIcon;

  @NonNull
  public final AppCompatTextView valueText;

  @NonNull
  public final ButtonHeader header;

  @NonNull
  public final CustomColorPickerPalette colorPalette;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final AppCompatImageView rightIcon;

  @NonNull
  public final CustomAddCircleView addCircleView;

  /**
   * Parameter order differs from field order; for example, addCircleView is the second parameter
   * but is declared last. Callers must match by parameter position. Nothing checks the views for
   * null at runtime.
   */
  public ColorPickerBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull CustomAddCircleView addCircleView, @NonNull ButtonHeader header,
      @NonNull CustomColorPickerPalette colorPalette, @NonNull AppCompatTextView valueText,
      @NonNull SeekBar seekBar, @NonNull AppCompatImageView leftIcon,
      @NonNull AppCompatImageView rightIcon) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.valueText = valueText;
    this.header = header;
    this.colorPalette = colorPalette;
    this.seekBar = seekBar;
    this.rightIcon = rightIcon;
    this.addCircleView = addCircleView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
