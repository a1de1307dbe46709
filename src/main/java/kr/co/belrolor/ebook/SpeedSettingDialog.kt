/*
 * Wheel picker dialog for text-to-speech speed. Its labels come from CommonUtils.speedLabels, and
 * each position maps to an entry in CommonUtils.speedTable. On dismissal, the selected entry is
 * saved under AL_TTS_SPEED when it differs from the value returned by c_2.x(), and dismissListener
 * is told whether it changed. The binding is built by hand from the layout, the theme follows
 * e-ink mode, and onViewCreated selects the item matching the current speed. Without a
 * dismissListener the dialog closes itself as soon as its view exists.
 */
package kr.co.belrolor.ebook

import android.support.v4.media.EbookUtils
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.media3.session.legacy.c_2
import androidx.viewbinding.ViewBindings
import app.ui.binding.WheelPickerBinding
import app.background.AppPrefs
import app.background.CommonUtils
import kr.co.belrolor.ebook.ui.custom.WheelView
import kr.co.belrolor.ebook.ui.module.XBaseDialogFragment
import kr.co.belrolor.ebook.ui2.R
import androidx.viewbinding.ViewBinding as FragmentBinding
import app.sheet.NumericWheelAdapter

class SpeedSettingDialog : XBaseDialogFragment<FragmentBinding>() {

    var dismissListener: BooleanCallback? = null

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentBinding {
        val view = inflater.inflate(R.layout.dialog_speed_wheel_view, container, false)
        val id = R.id.read_on_tts_setting_speed_wheel_view
        // If the layout lacks the wheel view, this throws an error naming the missing resource.
        val wheelView = (ViewBindings.findChildViewById(view, id) as WheelView?) ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
        return WheelPickerBinding(view as ConstraintLayout, wheelView)
    }

    override fun onCancel(dialog: DialogInterface) {
        // dismiss() runs first, so a cancelled dialog still saves the selection and informs the
        // listener.
        dismiss()
        super.onCancel(dialog)
    }

    override fun dismiss() {
        // When get_binding() returns null, isChanged is false: nothing is saved and the listener
        // receives false.
        val isChanged = (get_binding() as WheelPickerBinding?)?.let {
            c_2.x() != CommonUtils.speedTable[it.wheelView.currentItem]
        } ?: false
        if (isChanged) {
            val selectedSpeed = CommonUtils.speedTable[(binding as WheelPickerBinding).wheelView.currentItem]
            AppPrefs.appContext
            with(CommonUtils.getPrefs().edit()) {
                putFloat("AL_TTS_SPEED", selectedSpeed)
                commit()
            }
        }
        dismissListener?.onBoolean(isChanged)
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppPrefs.appContext
        val isEink = EbookUtils.isEinkMode()
        if (isEink) {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogTheme_eink)
        } else {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogTheme)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This goes straight to the superclass dismiss, skipping the override above, so nothing is
        // saved and no callback runs.
        if (dismissListener == null) {
            super.dismiss()
            return
        }
        
        (dialog)?.setCanceledOnTouchOutside(true)
        dialog?.window?.let { window ->
            window.attributes.run {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                window.attributes = this
            }
        }
        
        val currentItem = (binding as WheelPickerBinding).wheelView.currentItem
        if (currentItem < 49) {
            (binding as WheelPickerBinding).wheelView.currentItem = (currentItem + 1)
        }
        
        val adapter = NumericWheelAdapter(requireContext(), CommonUtils.speedLabels)
        adapter.textColor = requireContext().getColor(R.color.font_black)
        (binding as WheelPickerBinding).wheelView.setViewAdapter(adapter)
        (binding as WheelPickerBinding).wheelView.addScrollingListener(WheelChangeListener())
        (binding as WheelPickerBinding).wheelView.currentItem = 9 // 기본 9

        val ttsSpeed = c_2.x()
        if (ttsSpeed != 0f) {
            // Checks the first 50 speedTable entries for an exact float match, and the first match
            // wins.
            for (i in 0..49) {
                if (CommonUtils.speedTable[i] == ttsSpeed) {
                    (binding as WheelPickerBinding).wheelView.currentItem = i
                    break
                }
            }
        }
    }
}
