/*
 * Dispatches a TTS widget button by mode. Modes 0 and 1 call moveTtsPage with false and true; 2
 * moves to the next sentence; 3, 4 and 5 open the settings, timer and speed dialogs; 6 resumes and
 * 7 pauses reading. Any other value closes the dictionary popup or the activity's dialogs. The
 * settings and speed dialogs read ttsState.b() before pauseReading and hand that value to a
 * TtsSettingsListener. Modes 2, 3, 4, 6 and 7 each log a fixed event name through
 * PurchaseUtils.logEvent.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import android.view.View
import androidx.media3.session.legacy.c_2
import kr.co.belrolor.ebook.PurchaseUtils
import kr.co.belrolor.ebook.SpeedSettingDialog
import kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts.TTSSettingDialogFragment
import kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts.TtsTimerDialog

/**
 * Click listener for the TTS widget buttons; [mode] selects the action.
 */
class TtsWidgetClickListener(
    val activity: ReadONBookRenderActivity,
    val mode: Int
) : View.OnClickListener {

    /**
     * 클릭 리스너
     *
     * @param view
     * 클릭한 View
     */
    override fun onClick(view: View?) {

        if (mode != 0) {
            if (mode == 1) {
                activity.moveTtsPage(true)
            } else if (mode == 2) {
                activity.moveToNextSentence()
                PurchaseUtils.logEvent(activity, "TTSWidget_next")
            } else if (mode == 3) {
                val currentDialog = activity.ttsDialog
                // Nothing happens while a settings dialog is already showing, so repeated taps do
                // not stack dialogs.
                if (currentDialog == null || !currentDialog.isShowing()) {
                    PurchaseUtils.logEvent(activity, "TTSWidget_setting")
                    // Read before pauseReading so the listener gets the state from before the
                    // pause.
                    val isTtsPlaying = activity.ttsState.b()
                    activity.pauseReading()
                    c_2.w()
                    // A kept dialog that is no longer showing is cleared before the new fragment
                    // takes its place.
                    val oldDialog = activity.ttsDialog
                    if (oldDialog != null) {
                        if (oldDialog.isShowing()) {
                            activity.ttsDialog?.dismiss()
                        }

                        activity.ttsDialog = null
                    }

                    val dismissListener = TtsSettingsListener(activity, isTtsPlaying)
                    val ttsDialog = TTSSettingDialogFragment()
                    ttsDialog.listener = dismissListener
                    activity.ttsDialog = ttsDialog
                    if (ttsDialog.isShowing()) {
                        ttsDialog.dismissDialog()
                    }
                    // The fragment is shown with a tag taken from its own toString().
                    ttsDialog.show(activity.supportFragmentManager, activity.ttsDialog.toString())
                }
            } else if (mode == 4) {
                val timerDialog = activity.timerDialog
                if (timerDialog == null || !timerDialog.isShowing) {
                    PurchaseUtils.logEvent(activity, "TTSWidget_timer")
                    // The second argument is true only when a timer is set: 15 minutes gives true,
                    // 0 gives false.
                    val newDialog = TtsTimerDialog(activity, activity.ttsTimerMinutes > 0, ReadOnBookCallbacks(activity))
                    activity.timerDialog = newDialog
                    newDialog.show()
                }
            } else if (mode == 5) {

                val wasPlaying = activity.ttsState.b()
                activity.pauseReading()

                val speedDismissListener = TtsSettingsListener(activity, wasPlaying)

                // Unlike the settings dialog, the speed dialog is not stored on the activity and
                // is shown under the fixed tag "SpeedSettingDialog".
                val dialog = SpeedSettingDialog().apply {
                    dismissListener = speedDismissListener
                    if (isShowing()) dismissDialog()
                }

                dialog.show(activity.supportFragmentManager, "SpeedSettingDialog")
            } else if (mode == 6) {
                activity.resumeReading()
                PurchaseUtils.logEvent(activity, "TTSWidget_play")
            } else if (mode == 7) {
                activity.pauseReading()
                PurchaseUtils.logEvent(activity, "TTSWidget_pause")
            } else {
                val bookCtrl = activity.bookCtrl
                // When the dictionary manager's dismiss reports true, the annotation is removed.
                // Otherwise the activity's dialogs are dismissed instead.
                if (bookCtrl.dictionaryManager.dismiss(bookCtrl.contentView)) {
                    activity.removeAnnotation(true)
                } else {
                    activity.dismissDialogs(false)
                }
            }
        } else {
            activity.moveTtsPage(false)
        }
    }
}
