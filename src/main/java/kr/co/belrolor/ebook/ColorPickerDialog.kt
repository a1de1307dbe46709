package kr.co.belrolor.ebook

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.background.CommonUtils
import app.render.PageRenderer
import app.ui.binding.ColorPickerBinding
import kr.co.belrolor.ebook.ui.module.XBaseDialogFragment
import kr.co.belrolor.epubreader.R

/**
 * Pen colour picker of the PDF viewer: a palette, an opacity bar (0..100 %) with its label and a
 * preview swatch. The header (OK) reports [selectedColor] to [colorListener] and closes.
 */
class ColorPickerDialog(initialColor: Int, @JvmField val colorListener: PageRenderer) :
    XBaseDialogFragment<ColorPickerBinding>() {

    @JvmField
    var selectedColor = initialColor

    /** Alpha of the selected colour, 0..255. */
    @JvmField
    var colorLevel = Color.alpha(initialColor)

    /** Opacity in percent, set by the seek bar. */
    var opacity = toPercent(colorLevel)

    /** Position picked in the recent-colour circles. */
    var selectedIndex = -1

    /** Alpha (0..255) picked with a recent-colour circle. */
    var alpha = colorLevel

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): ColorPickerBinding {
        val root = inflater.inflate(R.layout.dialog_color_picker, container, false)
        return ColorPickerBinding(
            root as androidx.appcompat.widget.LinearLayoutCompat,
            root.findViewById(R.id.color_picker_add_circle), root.findViewById(R.id.color_picker_header),
            root.findViewById(R.id.color_picker_palette), root.findViewById(R.id.color_picker_value),
            root.findViewById(R.id.color_picker_seekbar), root.findViewById(R.id.color_picker_left_icon),
            root.findViewById(R.id.color_picker_right_icon)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.colorPalette.setOnTouchListener(ColorPickerTouchListener(this))
        binding.seekBar.max = 100
        binding.seekBar.progress = opacity
        binding.seekBar.setOnSeekBarChangeListener(SeekBarListener(0, this))
        binding.header.setOnClickListener(DialogDismissListener(this, 0))
        updatePreview()
    }

    /** Shows the selected colour and its opacity. */
    fun updatePreview() {
        binding.rightIcon.setBackgroundColor(selectedColor)
        binding.valueText.text = "${toPercent(Color.alpha(selectedColor))}%"
    }

    /** After the opacity changed: keeps the level in step and shows the colour. */
    fun applySelectedColor() {
        colorLevel = Color.alpha(selectedColor)
        updatePreview()
    }

    /** After a recent-colour circle set [alpha]: applies it to the selected colour. */
    fun refresh() {
        selectedColor = CommonUtils.withAlpha(selectedColor, alpha)
        opacity = toPercent(alpha)
        applySelectedColor()
    }

    companion object {
        /** Alpha 0..255 as a percentage 0..100 (integer division: 127 gives 49). */
        @JvmStatic
        fun toPercent(level: Int): Int = level * 100 / 255
    }
}
