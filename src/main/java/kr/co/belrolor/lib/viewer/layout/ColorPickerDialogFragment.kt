/*
 * Shows a color picker dialog whose hue view, brightness view and hex field all feed one
 * currentColor. onViewCreated sets the window size and layout and builds the swatch drawable. It
 * then wires ColorChangeHandler to both views and a hex watcher, and seeds everything with
 * updateColor. Picks keep the swatch and hex text in step and report to colorCallback, and
 * dismissal reports the final currentColor once more.
 */
package kr.co.belrolor.lib.viewer.layout

import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.v4.media.EbookUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible

import app.ui.actions.HexColorWatcher
import androidx.viewbinding.ViewBinding as FragmentBinding
import app.background.AppPrefs
import app.ui.binding.ColorSettingsBinding
import kr.co.belrolor.ebook.ui.module.XBaseDialogFragment
import kr.co.belrolor.ebook.ui2.R

/**
 * colorCallback hears each pick as it happens and again on dismiss; currentColor holds the
 * starting color and then the latest pick.
 */
class ColorPickerDialogFragment(
    @JvmField
    val colorCallback: ColorChangeListener,
    @JvmField
    var currentColor: Int,
    val fullScreen: Boolean

) : XBaseDialogFragment<ColorSettingsBinding>() {

    /** Used only by the system when it re-creates a shown picker, which has no callback: onCreate closes it. */
    constructor() : this(ColorChangeListener {}, 0, false)

    /**
     * Mutated copy of the label's background, set in onViewCreated; updateColor and
     * ColorChangeHandler both use it, so neither may run before that.
     */
    lateinit var bgDrawable: GradientDrawable

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): ColorSettingsBinding {

        return ColorSettingsBinding.inflate(inflater, container, false)
    }


    /**
     * Refreshes the whole display for color (swatch fill, alpha-free hex text and the brightness
     * view's base color) but does not call colorCallback.
     */
    fun updateColor(color: Int) {
        currentColor = color
        bgDrawable.setColor(currentColor)
        binding.colorInput.hexInput.setText(String.format("%06X", 0xFFFFFF and color))
        binding.colorInput.brightnessView.setBaseColor(color)

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val ctx = AppPrefs.appContext

        // E-ink mode uses its own half-screen style whatever fullScreen says.
        if (!EbookUtils.isEinkMode()) {
            if (fullScreen) {
                setStyle(STYLE_NO_TITLE, R.style.FullScreenDialog)
            } else setStyle(STYLE_NO_TITLE, R.style.HalfScreenDialogBlack50)
        } else
            setStyle(STYLE_NO_TITLE, R.style.HalfScreenDialogBlack50Eink)
        // A saved state means the system re-created the picker without its caller's callback.
        if (savedInstanceState != null) dismiss()
    }

    /**
     * Runs on every dismissal, including the one from onCreate, where the callback is the empty
     * one from the no-argument constructor.
     */
    override fun onDismiss(dialog: DialogInterface) {
        colorCallback.onColorChanged(currentColor)
        super.onDismiss(dialog)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The window is set to match the parent in both modes, whatever style onCreate chose.
        dialog?.window?.apply {
            val layoutParams = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT

            }
            attributes = layoutParams
        }


        // Full screen shows the bottom section and gives the header the click handler with code 0;
        // otherwise the top section gets code 1.
        if (fullScreen) {
            binding.bottomSection.isVisible = true

            binding.header.setOnClickListener(DialogButtonClickListener(this, 0))
        } else {
            binding.topSection.setOnClickListener(DialogButtonClickListener(this, 1))
            // fails fast when the fragment is not attached
            requireContext()
            if (!EbookUtils.isEinkMode()) {
                binding.secondIcon.isVisible = true
                binding.firstIcon.isVisible = false
            } else {
                binding.secondIcon.isVisible = false
                binding.firstIcon.isVisible = true
            }
        }

        // The scroll view is pinned left and right; full screen hangs it below the bottom section,
        // otherwise it is anchored to the parent's bottom.
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.topSection)

        constraintSet.apply {
            connect(binding.scrollView.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
            connect(binding.scrollView.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)


            if (fullScreen) {
                binding.topSection.setBackgroundColor(requireContext().getColor(R.color.back_ff))

                connect(binding.scrollView.id, ConstraintSet.TOP, binding.bottomSection.id, ConstraintSet.BOTTOM)
            } else {
                connect(binding.scrollView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            }
        }

        constraintSet.applyTo(binding.topSection)
        binding.topSection.setConstraintSet(null)
        binding.topSection.requestLayout()

        binding.colorInput.redText.isVisible = false
        binding.colorInput.greenText.isVisible = false
        binding.colorInput.labelText.setBackgroundResource(R.drawable.rect_bg_gray)
        // mutate() keeps setColor from changing other users of the shared rect_bg_gray drawable.
        bgDrawable = binding.colorInput.labelText.background.mutate() as GradientDrawable

        BitmapFactory.decodeResource(resources, R.drawable.setting_color_brightness_pointer).apply {
            binding.colorInput.brightnessView.pickerBitmap = this
        }

        binding.colorInput.colorView.apply {
            requireContext()
            listener = ColorChangeHandler(this@ColorPickerDialogFragment, 0)
            // Without a preset bitmap the view's own background is used, which must be a
            // BitmapDrawable or the cast throws.
            if (pickerBitmap == null) {
                pickerBitmap = (background as BitmapDrawable).bitmap
            }

        }

        binding.colorInput.brightnessView.setColor(currentColor, ColorChangeHandler(this, 1))
        binding.colorInput.labelText.setOnClickListener(DialogButtonClickListener(this, 2))
        // Because this watcher is added before updateColor runs, the hex text set there also
        // reaches it.
        binding.colorInput.hexInput.addTextChangedListener(HexColorWatcher(1, this))
        updateColor(currentColor)


    }
}
