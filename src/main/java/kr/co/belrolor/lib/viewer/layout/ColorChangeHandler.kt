/*
 * Feeds a color picked in either picker view into ColorPickerDialogFragment, then its callback;
 * type 0 uses updateColor, which also rebases the brightness view, while other types leave the
 * brightness view alone.
 */
package kr.co.belrolor.lib.viewer.layout

class ColorChangeHandler(val fragment: ColorPickerDialogFragment, val type: Int) : ColorPickListener {
    override fun onColorPicked(color: Int) {
        when (type) {
            0 -> {
                // `colorView`에서 선택된 색
                fragment.updateColor(color)
                fragment.colorCallback.onColorChanged(color)

            }
            else -> {
                // `brightnessView`에서 선택된 색
                fragment.currentColor = color

                fragment.bgDrawable.setColor(fragment.currentColor)
                // The mask drops alpha, so 0xFF336699 shows as 336699.
                fragment.binding.colorInput.hexInput.setText(String.format("%06X", 0xFFFFFF and color))  // Hex 변환
                fragment.colorCallback.onColorChanged(color)
            }

        }

    }

}
