/*
 * Keeps the reader activity's playback panel and its shared TTS fields in step with TTS
 * connection, playing and pause events. onBoolean sets the speed label and the play/pause views,
 * and it starts playback unless the listener came from the menu. onPlayingChanged saves the
 * reading position, shuts down any engine held in activity.tts and recomputes ttsStopped and
 * useTtsService. onPausedChanged reads ttsStopped and ttsPlaying to choose one of three actions:
 * pass play info to the service controller, restart through clickTTS, or post a delayed UI task
 * when the service is bound.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.media3.session.legacy.c_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.BooleanCallback
import kr.co.belrolor.ebook.tts.TtsServiceController
import kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts.OnTtsStateListener

/**
 * TTS 설정 변경 이벤트 어댑터.
 */
class TtsSettingsListener(
    private val activity: ReadONBookRenderActivity,
    private val fromMenu: Boolean
) : OnTtsStateListener, BooleanCallback {

    override fun onBoolean(isConnected: Boolean) {
        if (isConnected) {
            activity.binding.bookPanel.speedText.setText("${c_2.x()}x")
        }
        // Outside the menu, the play view is shown and playback begins at once. From the menu, the
        // pause view is shown and nothing is started.
        if (!fromMenu) {
            activity.binding.bookPanel.playView.visibility = View.VISIBLE
            activity.binding.bookPanel.pauseView.visibility = View.GONE
            val ttsStartTime = System.currentTimeMillis()
            activity.playTts()
        } else {
            activity.binding.bookPanel.playView.visibility = View.GONE
            activity.binding.bookPanel.pauseView.visibility = View.VISIBLE
        }
        // Playback params are reapplied only while the service controller reports that it is
        // playing.
        if (TtsServiceController.getInstance(activity).isPlaying()) {
            TtsServiceController.getInstance(activity).applyPlaybackParams()
        }
    }

    override fun onPlayingChanged(playing: Boolean) {
        activity.ttsPlaying = playing
        // Saves the position before the engine below is torn down.
        activity.savedChapterIndex = activity.pageState.startIndex
        activity.savedSentenceIndex = activity.pageState.count
        // changeSpeaker sees the ttsStopped value left by the previous event, because ttsStopped
        // is recomputed only further down.
        if (activity.ttsStopped) {
            CoroutineScope(Dispatchers.Main).launch {
                activity.changeSpeaker(playing)
            }
        }
        // The activity's own engine is stopped only if it is speaking. It is always shut down and
        // set to null, so later checks find no engine.
        if (activity.tts != null) {
            if (activity.tts?.isSpeaking == true) {
                activity.tts?.stop()
            }
            activity.tts?.shutdown()
            activity.tts = null
        }
        activity.ttsStopped = (c_2.k(c_2.w()) == 1002)
        // The reader's moves follow the voice now picked, as a start from the menu reads it (clickTTS).
        activity.useTtsService = activity.ttsStopped
    }

    override fun onPausedChanged(paused: Boolean) {
        if (paused) {
            // Recomputed first, so every branch below works from the current value.
            activity.ttsStopped = (c_2.k(c_2.w()) == 1002)
            if (!c_2.u()) {
                TtsServiceController.getInstance(activity.context).updateContentText(null)
            } else {
                TtsServiceController.getInstance(activity.context).updateContentText(activity.pageState.currentSentence())
            }
            TtsServiceController.getInstance(activity).applyPlaybackParams()
            // When the service is not bound and ttsStopped is true, play info is passed only if at
            // least one chapter exists, otherwise playback restarts through clickTTS. The dialog
            // is dismissed whether or not TTS is playing.
            if (!TtsServiceController.getInstance(activity.context).isBound()) {
                if (activity.ttsStopped) {
                    if (activity.ttsPlaying) {
                        if (activity.pageState.chapterCount() > 0) {
                            TtsServiceController.getInstance(activity).setPlayInfo(activity.bookCtrl.getCurrentPageIndex(), activity.pageState, activity.ttsStopped)
                        } else {
                            activity.clickTTS(null)
                        }
                    }
                    if (activity.dialogFragment?.isShowing() == true) {
                        activity.dialogFragment?.dismissDialog()
                    }
                } else if (activity.ttsPlaying) {
                    activity.clickTTS(null)
                    if (activity.dialogFragment?.isShowing() == true) {
                        activity.dialogFragment?.dismissDialog()
                    }
                }
            } else {
                // When the service is bound, both branches show the play view. They differ only in
                // the UI task code (0 or 1) posted on the main looper after 1000 ms.
                activity.binding.bookPanel.speedText.setText("${c_2.x()}x")
                if (!fromMenu) {
                    activity.binding.bookPanel.playView.visibility = View.VISIBLE
                    activity.binding.bookPanel.pauseView.visibility = View.GONE
                    val ttsStartTime = System.currentTimeMillis()
                    Handler(Looper.getMainLooper()).postDelayed(ReadONBookUiTask(activity, 0), 1000L)
                } else {
                    activity.binding.bookPanel.playView.visibility = View.VISIBLE
                    activity.binding.bookPanel.pauseView.visibility = View.GONE
                    val ttsStartTime = System.currentTimeMillis()
                    Handler(Looper.getMainLooper()).postDelayed(ReadONBookUiTask(activity, 1), 1000L)
                }
            }
        } else if (activity.ttsState.c) {
            activity.resumeReading()
        }
        // Cleared on every pause-state change, in either branch.
        activity.pendingDialog = null
    }

}
