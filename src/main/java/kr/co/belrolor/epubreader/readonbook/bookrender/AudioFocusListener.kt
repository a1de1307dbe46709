/*
 * Pauses and resumes the reader's text-to-speech playback as audio focus changes. When focus is
 * lost, either briefly or permanently, it pauses reading and records that it did so in
 * resumeOnFocus. When focus returns, it resumes only if that record is set. Pausing is skipped if
 * the AL_TTS_OTHERMEDIAPLAYING preference is true, if ttsState.b is 0, if the user paused, or if
 * ttsState.c is true.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import android.media.AudioManager
import app.background.CommonUtils
import kr.co.belrolor.ebook.tts.TtsServiceController

class AudioFocusListener(val activity: ReadONBookRenderActivity) :
    AudioManager.OnAudioFocusChangeListener {
    /**
     * Only the loss branches set this, and only the gain branch clears it, so regaining focus
     * never restarts reading the user stopped.
     */
    var resumeOnFocus = false
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                // pause reading while another app holds the focus, unless the user allowed mixing
                if (!CommonUtils.getBoolean("AL_TTS_OTHERMEDIAPLAYING")
                    && activity.ttsState.b != 0 && !activity.isTtsPausedByUser && !activity.ttsState.c
                ) {
                    resumeOnFocus = true
                    activity.pauseReading()
                }
            }

            AudioManager.AUDIOFOCUS_LOSS -> {
                if (!CommonUtils.getBoolean("AL_TTS_OTHERMEDIAPLAYING")
                    && activity.ttsState.b != 0 && !activity.isTtsPausedByUser && !activity.ttsState.c
                ) {
                    resumeOnFocus = true
                    // On a permanent loss the flag is set even if the service reports it is not
                    // playing, so a later gain can still resume when ttsState.c holds.
                    if (TtsServiceController.f(activity.context).isPlaying())
                        activity.pauseReading()
                }
            }

            AudioManager.AUDIOFOCUS_GAIN -> {
                // Both conditions are required: a gain with resumeOnFocus false, or with
                // ttsState.c false, leaves playback untouched.
                if (activity.ttsState.c && resumeOnFocus) {
                    resumeOnFocus = false
                    activity.resumeReading()
                }
            }
            else -> {}
        }
    }
}
