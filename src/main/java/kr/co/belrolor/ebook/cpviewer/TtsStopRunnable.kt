/*
 * Stops TTS for the PDF viewer, with finishAfter choosing what follows. Action 0 does the full
 * teardown on the fragment and the service, then either ends TTS mode or shows the menu. Any other
 * action only asks the running service to stop playback, passing finishAfter on.
 */
package kr.co.belrolor.ebook.cpviewer

import android.view.View
import android.widget.Toast
import kr.co.belrolor.ebook.tts.TTSService
import kr.co.belrolor.ebook.tts.TtsServiceController

class TtsStopRunnable(
    val fragment: CremaPDFMainFragment,
    val finishAfter: Boolean,
    val action: Int
) :
    Runnable {
    override fun run() {
        when (action) {
            0 -> {
                fragment.binding!!.pdfLayoutViewRadaee.eraseTTS()
                // The engine is stopped, shut down and then dropped, so no shut-down instance
                // stays on the fragment.
                if (fragment.tts != null) {
                    fragment.tts!!.stop()
                    fragment.tts!!.shutdown()
                    fragment.tts = null
                }
                val lock = TtsServiceController.lock
                val service: TTSService? = lock.f(fragment.viewerActivity).service
                // With no service, the audio track release is skipped.
                service?.releaseAudioTrack()
                lock.f(fragment.viewerActivity).stopService()
                fragment.viewerActivity.setTtsState(0)
                fragment.viewerState = 0
                fragment.isTtsPaused = true
                fragment.binding!!.pdfviewerTtsContainer.root.setVisibility(View.GONE)
                fragment.binding!!.pdfLayoutViewRadaee.setVisibility(View.VISIBLE)
                // -1 marks no timer, which PdfMainRunnable action 11 treats differently from
                // values of 0 and above.
                fragment.ttsTimerSeconds = -1
                Toast.makeText(fragment.getContext(), "TTS를 종료합니다.", Toast.LENGTH_SHORT).show()
                if (finishAfter) {
                    fragment.viewerActivity.finishTtsMode()
                } else {
                    fragment.showMenu()
                }
            }
            else -> {
                val audioService =
                    TtsServiceController.lock.f(fragment.viewerActivity).service
                audioService?.stopPlayback(finishAfter)
            }
        }
    }
}
