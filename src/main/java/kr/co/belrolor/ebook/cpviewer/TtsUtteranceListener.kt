/*
 * Forwards utterance progress to its owner, chosen by mode. Mode 0 casts target to
 * CremaPDFMainFragment, and any other mode casts it to TTSSettingDialogFragment. A mismatched mode
 * and target pair throws ClassCastException at the first callback.
 */
package kr.co.belrolor.ebook.cpviewer

import android.speech.tts.UtteranceProgressListener
import androidx.fragment.app.Fragment
import app.background.AppConstants
import kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts.TTSSettingDialogFragment
import kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts.TtsRetryEvent
import kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts.TtsSleepEvent

/**
 * Utterance listener shared by CremaPDFMainFragment (mode 0) and
 * TTSSettingDialogFragment (any other mode).
 */
class TtsUtteranceListener(
    val mode: Int,
    val target: Fragment
) : UtteranceProgressListener() {

    override fun onStart(utteranceId: String?) {
        // In mode 0, start and error do nothing. The dialog gets TtsSleepEvent(99) on start.
        if (mode == 0) {
            val baseCode = AppConstants.BASE_CODE
            return
        }
        (target as TTSSettingDialogFragment).updateSampleState(TtsSleepEvent(99))
    }

    override fun onDone(utteranceId: String?) {
        if (mode == 0) {
            val baseCode = AppConstants.BASE_CODE
            val host = target as CremaPDFMainFragment
            // A finished utterance posts PdfMainRunnable 9, which moves the work onto mainHandler.
            // Nothing is posted while TTS is paused.
            if (!host.isTtsPaused) {
                host.mainHandler.post(PdfMainRunnable(host, 9))
            }
            return
        }
        (target as TTSSettingDialogFragment).updateSampleState(TtsRetryEvent(99))
    }

    override fun onStop(utteranceId: String?, interrupted: Boolean) {
        if (mode == 0) {
            val baseCode = AppConstants.BASE_CODE
            val host = target as CremaPDFMainFragment
            // A stop posts PdfMainRunnable 10 under the same pause check. In the dialog, done,
            // stop and error each report TtsRetryEvent(99).
            if (!host.isTtsPaused) {
                host.mainHandler.post(PdfMainRunnable(host, 10))
            }
            return
        }
        (target as TTSSettingDialogFragment).updateSampleState(TtsRetryEvent(99))
    }

    override fun onError(utteranceId: String?) {
        if (mode == 0) {
            val baseCode = AppConstants.BASE_CODE
            return
        }
        (target as TTSSettingDialogFragment).updateSampleState(TtsRetryEvent(99))
    }
}
