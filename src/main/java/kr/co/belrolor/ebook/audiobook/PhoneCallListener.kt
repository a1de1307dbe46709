/*
 * Pauses playback when a call rings or is answered and resumes it when the line goes idle, but
 * only if this listener did the pausing, as recorded in pausedByCall. Kind 0 drives an
 * AudioBookService; any other kind treats target as ReadONBookRenderActivity and controls its
 * reading.
 */
package kr.co.belrolor.ebook.audiobook

import android.content.ContextWrapper
import android.telephony.PhoneStateListener

import kr.co.belrolor.ebook.tts.TtsServiceController
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookTask

class PhoneCallListener(
    private val target  : ContextWrapper,
    private val kind    : Int
) : PhoneStateListener() {

    private var pausedByCall: Boolean = false

    @Deprecated("Deprecated in Java")
    override fun onCallStateChanged(state: Int, phoneNumber: String) {
        when (kind) {
            0 -> {
                val service = target as AudioBookService
                when (state) {
                    // State 0 is idle; 1 (ringing) and 2 (off hook) both pause, so a ring followed
                    // by an answer pauses twice but resumes once.
                    0 -> if (pausedByCall) {
                        pausedByCall = false
                        service.play(service.getCurrentPosition(), false)
                    }
                    1 -> {
                        service.pause()
                        pausedByCall = true
                    }
                    2 -> {
                        service.pause()
                        pausedByCall = true
                    }
                }
                super.onCallStateChanged(state, phoneNumber)
            }

            else -> {
                super.onCallStateChanged(state, phoneNumber)
                val activity = target as ReadONBookRenderActivity
                when (state) {
                    0 -> if (activity.ttsState.b() && pausedByCall) {
                        pausedByCall = false
                        // Reading restarts through a ReadONBookTask posted 1500 ms later rather
                        // than at once.
                        activity.ttsHandler.postDelayed(
                            ReadONBookTask(activity, 1, 0),
                            1500L
                        )
                    }
                    1, 2 -> {
                        activity.apply {
                            val stopped = isTtsStopped
                            // Pauses when tts exists and reading is not stopped, or when reading
                            // is marked stopped but the TTS service controller still reports
                            // playing; a null tts without the stopped flag changes nothing.
                            if (stopped || tts == null) {
                                if (!stopped) return
                                if (!TtsServiceController.getInstance(this).isPlaying()) return
                            }
                            pauseReading()
                            pausedByCall = true
                        }
                    }
                }
            }
        }
    }
}
