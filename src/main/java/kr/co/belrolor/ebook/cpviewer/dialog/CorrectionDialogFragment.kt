/*
 * Shows a full-screen dialog where the reader adjusts page brightness and contrast, switches
 * correction on or off, and sets a check item started from e-ink detection. getFragmentBinding
 * inflates the layout and gathers its views into a PlayerBinding, failing on the first view it
 * cannot find. onViewCreated loads the stored values into fields, sets both seek bars from them,
 * and attaches listeners that receive this fragment plus an index per control. updateToggleState
 * redraws the on/off indicator and saves the flag, and resetSeekBars moves both bars to fixed
 * positions before calling it.
 */
package kr.co.belrolor.ebook.cpviewer.dialog

import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.media.EbookUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.session.legacy.c_2
import androidx.viewbinding.ViewBindings
import app.binding.PlayerBinding
import kr.co.belrolor.ebook.ViewClickHandler
import kr.co.belrolor.ebook.cpviewer.R as AppResources
import kr.co.belrolor.ebook.ui.module.XBaseDialogFragment
import kr.co.belrolor.epubreader.R
import kr.co.belrolor.lib.widget.ButtonHeader
import kr.co.belrolor.lib.widget.SettingItemK
import app.background.AppPrefs
import app.background.CommonUtils as PrefStore
import androidx.viewbinding.ViewBinding as FragmentBinding

class CorrectionDialogFragment(
    @JvmField
    val listener: CorrectionCallback
) : XBaseDialogFragment<FragmentBinding>() {

    /** Used only by the system when it re-creates a shown dialog, which has no listener: onCreate closes it. */
    constructor() : this(object : CorrectionCallback {
        override fun setOpacity(opacity: Int) {}
        override fun setWidth(width: Int) {}
        override fun setEnabled(yes: Boolean) {}
    })

    /**
     * contrastValue and brightnessValue are loaded from preferences in onViewCreated and become
     * the starting progress of the contrast and brightness bars; the 0 holds only until then.
     */
    @JvmField
    var contrastValue: Int = 0
    @JvmField
    var brightnessValue: Int = 0
    var isEinkDevice = false
    /**
     * onViewCreated replaces this with the stored on/off flag; updateToggleState and resetSeekBars
     * both branch on it.
     */
    @JvmField
    var isCorrectionOn = true

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        group: ViewGroup?
    ): FragmentBinding {
        val dialogView = inflater.inflate(
            AppResources.layout.pdf_popup_correction,
            group,
            false
        )
        // holds the id of the view being looked up, reported if it is missing
        var missingId = AppResources.id.viewerSetting_btn_close
        // Each lookup first stores its id in missingId, so when a lookup returns null the
        // exception at the end names exactly that view.
        val buttonHeader = ViewBindings.findChildViewById<android.view.View>(dialogView, missingId) as ButtonHeader?
        if (buttonHeader != null) {
            missingId = AppResources.id.viewerSetting_chb_blackNegative
            val settingItem = ViewBindings.findChildViewById<android.view.View>(dialogView, missingId) as SettingItemK?
            if (settingItem != null) {
                missingId = AppResources.id.viewerSetting_container
                val topLayout = ViewBindings.findChildViewById<android.view.View>(dialogView, missingId) as ConstraintLayout?
                if (topLayout != null) {
                    // The root itself must be a ConstraintLayout, or the cast throws
                    // ClassCastException. It is passed as both the first and the fifth argument.
                    val rootLayout = dialogView as ConstraintLayout
                    missingId = AppResources.id.viewerSetting_iv_original
                    val iconView = ViewBindings.findChildViewById<android.view.View>(dialogView, missingId) as AppCompatImageView?
                    if (iconView != null) {
                        missingId = AppResources.id.viewerSetting_original_container
                        val controlsLayout = ViewBindings.findChildViewById<android.view.View>(dialogView, missingId) as LinearLayout?
                        if (controlsLayout != null) {
                            missingId = AppResources.id.viewerSetting_seekbar_imageBright
                            val seekBar = ViewBindings.findChildViewById<android.view.View>(dialogView, missingId) as SeekBar?
                            if (seekBar != null) {
                                missingId = AppResources.id.viewerSetting_seekbar_imageContrast
                                val volumeBar = ViewBindings.findChildViewById<android.view.View>(dialogView, missingId) as SeekBar?
                                if (volumeBar != null) {
                                    missingId = AppResources.id.viewerSetting_top_line
                                    val playIcon = ViewBindings.findChildViewById<android.view.View>(dialogView, missingId) as AppCompatImageView?
                                    if (playIcon != null) {
                                        missingId = AppResources.id.viewerSetting_top_shadow
                                        val pauseIcon = ViewBindings.findChildViewById<android.view.View>(dialogView, missingId) as AppCompatImageView?
                                        if (pauseIcon != null) {
                                            missingId = AppResources.id.viewerSetting_tv_bold
                                            val timeText = ViewBindings.findChildViewById<android.view.View>(dialogView, missingId) as AppCompatTextView?
                                            if (timeText != null) {
                                                missingId = AppResources.id.viewerSetting_tv_original
                                                val durationText = ViewBindings.findChildViewById<android.view.View>(dialogView, missingId) as AppCompatTextView?
                                                if (durationText != null) {
                                                    // The local names differ from the view ids: seekBar
                                                    // is the brightness bar, volumeBar the contrast bar,
                                                    // playIcon the top line, pauseIcon the top shadow,
                                                    // timeText the bold label and durationText the
                                                    // original label.
                                                    val playerBinding: PlayerBinding = PlayerBinding(
                                                        rootLayout,
                                                        buttonHeader,
                                                        settingItem,
                                                        topLayout,
                                                        rootLayout,
                                                        iconView,
                                                        controlsLayout,
                                                        seekBar,
                                                        volumeBar,
                                                        playIcon,
                                                        pauseIcon,
                                                        timeText,
                                                        durationText
                                                    )
                                                    return playerBinding
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returns null; getResourceName turns the id into its resource
        // name for the message.
        throw NullPointerException(
            "Missing required view with ID: " + dialogView.resources.getResourceName(missingId)
        )
    }

    /**
     * Sets the contrast and brightness bars to one of two fixed pairs chosen by isCorrectionOn:
     * contrast 2 and brightness 7 when on, 8 and 4 when off. It then redraws the toggle. Setting
     * progress from code calls the bars' change listeners, with fromUser false, whenever the value
     * changes.
     */
    fun resetSeekBars() {
        if (isCorrectionOn) {
            (binding as PlayerBinding).volumeBar.progress = 2
            (binding as PlayerBinding).seekBar.progress = 7
        } else {
            (binding as PlayerBinding).volumeBar.progress = 8
            (binding as PlayerBinding).seekBar.progress = 4
        }
        updateToggleState()
    }

    /**
     * Redraws the on/off indicator for the current isCorrectionOn and writes that flag to
     * preferences, so every call also persists it. When on, the icon is visible, and icon and
     * label turn black with a bold label in e-ink mode or blue otherwise. When off, the icon is
     * hidden, both turn black, and e-ink mode resets the label to normal weight.
     */
    fun updateToggleState() {
        if (isCorrectionOn) {
            // requireContext() throws IllegalStateException when the fragment is detached, so
            // these calls, whose result is unused, stop the method before the following steps run.
            requireContext()
            if (EbookUtils.isEinkMode())
            {
                (binding as PlayerBinding).iconView.setColorFilter(requireContext().getColor(R.color.font_black))
                (binding as PlayerBinding).durationText.setTextColor(requireContext().getColor(R.color.font_black))
                (binding as PlayerBinding).durationText.setTypeface(null, Typeface.BOLD)
            }else{
                (binding as PlayerBinding).iconView.setColorFilter(requireContext().getColor(R.color.blue_5bb))
                (binding as PlayerBinding).durationText.setTextColor(requireContext().getColor(R.color.blue_5bb))
            }
            (binding as PlayerBinding).iconView.visibility = View.VISIBLE
            requireContext()
            PrefStore.putBoolean(
                "KEY_CPUBVIEWER_CONTBRIGHT_ONOFF",
                true
            )
        } else {
            requireContext()
            if (EbookUtils.isEinkMode()){
                (binding as PlayerBinding).durationText.setTypeface(null, Typeface.NORMAL)
            }
            (binding as PlayerBinding).iconView.visibility = View.INVISIBLE
            (binding as PlayerBinding).iconView.setColorFilter(requireContext().getColor(R.color.font_black))
            (binding as PlayerBinding).durationText.setTextColor(requireContext().getColor(R.color.font_black))
            requireContext()
            PrefStore.putBoolean(
                "KEY_CPUBVIEWER_CONTBRIGHT_ONOFF",
                false
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built. EbookUtils.isEinkMode() selects
        // HalfScreenDialogTransEink.
        setStyle(
            STYLE_NO_TITLE,
            if (EbookUtils.isEinkMode()) R.style.HalfScreenDialogTransEink else R.style.HalfScreenDialogTrans
        )
        // A saved state means the system re-created the dialog without its caller's listener.
        if (savedInstanceState != null) dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The window is stretched to fill the screen in both directions; the block is skipped when
        // no dialog exists.
        dialog?.window?.let { window ->

            val params = window.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = params
        }

        requireContext()
        // E-ink mode shows the top line and hides the shadow, and other modes do the reverse, so
        // exactly one of the two is visible.
        if (EbookUtils.isEinkMode())
        {
            (binding as PlayerBinding).pauseIcon.visibility = View.GONE
            (binding as PlayerBinding).playIcon.visibility = View.VISIBLE
        }else{
            (binding as PlayerBinding).pauseIcon.visibility = View.VISIBLE
            (binding as PlayerBinding).playIcon.visibility = View.GONE
        }

        requireContext()
        contrastValue = AppPrefs.readInt("KEY_CPUBVIEWER_CONTRAST")
        requireContext()
        brightnessValue = AppPrefs.readInt("KEY_CPUBVIEWER_BRIGHTNESS")
        requireContext()
        // The check item below starts from this device detection, not from a stored choice.
        isEinkDevice = c_2.j() || EbookUtils.isEinkDevice()
        requireContext()
        // This is read before any toggle redraw, because the final updateToggleState call draws
        // from this value and writes it back.
        isCorrectionOn =
            PrefStore.getBoolean("KEY_CPUBVIEWER_CONTBRIGHT_ONOFF")


        (binding as PlayerBinding).bottomLayout.setOnClickListener(
            CorrectionClickListener(
                this,
                0
            )
        )

        (binding as PlayerBinding).topLayout.apply {
                // The view is disabled before its handler is attached. setOnClickListener also
                // makes the view clickable, so this disabled view consumes touches without running
                // the handler.
                isEnabled = false
            setOnClickListener(ViewClickHandler(1))
        }
        (binding as PlayerBinding).volumeBar.apply {
            // Both bars take the stored values directly as progress, and SeekBar clamps any value
            // outside its range; a stored -1 shows as 0.
            progress = contrastValue
            // The second argument tells the shared listener class which bar it serves: 0 for
            // brightness, 1 for contrast.
            setOnSeekBarChangeListener(CorrectionSeekBarListener(this@CorrectionDialogFragment, 1))
        }
        (binding as PlayerBinding).seekBar.apply {
            progress = brightnessValue
            setOnSeekBarChangeListener(CorrectionSeekBarListener(this@CorrectionDialogFragment, 0))
        }
        (binding as PlayerBinding).settingItem.apply {
            setChecked(isEinkDevice)
            setCheckListener(CheckChangeListener(0, this@CorrectionDialogFragment))
        }
        (binding as PlayerBinding).controlsLayout.setOnClickListener(
            CorrectionClickListener(
                this,
                1
            )
        )
        (binding as PlayerBinding).timeText.setOnClickListener(
            CorrectionClickListener(
                this,
                2
            )
        )
        (binding as PlayerBinding).buttonHeader.setOnClickListener(
            CorrectionClickListener(
                this,
                3
            )
        )


        // Once every view is wired, this draws the indicator for the stored flag and saves the
        // flag again.
        updateToggleState()
    }
}
