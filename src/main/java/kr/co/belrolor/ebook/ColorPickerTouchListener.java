/*
 * On every touch of the color palette, copies the palette's selected color into the dialog and
 * derives that color's level from it. It then sets the percent label, the seek bar and the preview
 * to match.
 */
package kr.co.belrolor.ebook;

import android.view.MotionEvent;
import android.view.View;

import util.ColorHelper;

public final class ColorPickerTouchListener implements View.OnTouchListener {
   public final ColorPickerDialog picker;

   public ColorPickerTouchListener(ColorPickerDialog picker) {
      this.picker = picker;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      ColorPickerDialog dialog = this.picker;
      dialog.selectedColor = dialog.getBinding().colorPalette.getSelectedColor();
      int color = dialog.selectedColor;
      dialog.colorLevel = ColorHelper.levelOf(color);
      dialog.getBinding().valueText.setText(ColorPickerDialog.toPercent(dialog.colorLevel) + "%");
      dialog.getBinding().seekBar.setProgress(ColorPickerDialog.toPercent(dialog.colorLevel));
      dialog.updatePreview();
      // Returning false leaves the touch unconsumed, so the palette still handles the event and
      // updates its selection.
      return false;
   }
}
