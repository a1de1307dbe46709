/*
 * Routes playback, timer, dialog and TTS state callbacks back into CremaPDFMainFragment. It
 * updates the fragment's TTS flags, its brightness/contrast filter, its bound labels and its
 * background colour. UI work from onEvent, onNotice and onPlayingChanged is posted to
 * fragment.mainHandler as runnables rather than done directly. The state shared with the rest of
 * the viewer lives on the fragment: isTtsSpeaking, isTtsPaused, isAppTtsMode and ttsTimerSeconds.
 * This file and ReaderBackgroundTask both read and write those fields.
 */
package kr.co.belrolor.ebook.cpviewer

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.media3.session.legacy.c_2
import app.background.AppConstants
import app.background.CommonUtils as AppContextHolder
import app.background.CommonUtils
import com.radaee.pdf.Global
import kr.co.belrolor.ebook.cpviewer.dialog.CorrectionCallback
import kr.co.belrolor.ebook.tts.PlaybackListener
import kr.co.belrolor.ebook.tts.TtsServiceController
import kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts.OnTtsStateListener
import kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts.TtsTimerController

class MainFragmentCallbacks(
    val fragment: CremaPDFMainFragment,
    val mode: Int
) : PlaybackListener, TtsTimerController, CorrectionCallback, OnTtsStateListener {

    /**
     * Event codes other than 1001, 1002, 1004 and 3000 are ignored.
     */
    override fun onEvent(eventCode: Int, bookId: String?) {
        when (eventCode) {
            1001 -> {
                fragment.dismissLoadingDialog()
                // The current sentence is highlighted only while the service controller reports
                // itself bound.
                if (TtsServiceController.f(fragment.viewerActivity).isBound()) {
                    fragment.highlightSentence(fragment.ttsSpeaker.currentSentence())
                }
            }

            1002 -> {
                fragment.speakNext()
            }

            1004 -> {
                // The ?. call skips releaseAudioTrack when service is null, but stopSpeaking still
                // runs.
                TtsServiceController.f(fragment.viewerActivity).service?.releaseAudioTrack()
                fragment.stopSpeaking()
            }

            3000 -> {
                // A null or empty bookId posts nothing. Otherwise a FragmentUiRunnable in mode 1
                // carries the id to the main thread.
                if (!TextUtils.isEmpty(bookId)) {
                    fragment.mainHandler.post(FragmentUiRunnable(fragment, bookId, 1))
                }
            }
        }
    }

    // ── brightness ──
    override fun setWidth(contrast: Int) {
        fragment.brightnessContrastFilter!!.apply {
            // The slider value is mapped as (value - 2) / 10 and clamped to -0.8..1.2. For
            // example, 2 gives 0.0, 7 gives 0.5 and 20 gives 1.8, which is clamped to 1.2.
            this.brightness = ((contrast - 2).toFloat() / 10.0f).coerceIn(-0.8f, 1.2f)
            applyFilter()
        }
        val baseCode = AppConstants.BASE_CODE
        // c_2.M receives the raw slider value, not the clamped brightness.
        c_2.M(contrast)
    }

    // ── contrast ──
    override fun setOpacity(contrast: Int) {
        fragment.brightnessContrastFilter!!.apply {
            // The slider value is mapped as (value - 7) / 10 and clamped to -0.7..0.7. For
            // example, 7 gives 0.0, 0 gives -0.7 and 14 or more stays at 0.7.
            this.contrast = ((contrast - 7).toFloat() / 10.0f).coerceIn(-0.7f, 0.7f)
            applyFilter()
        }
        val baseCode = AppConstants.BASE_CODE
        // c_2.L receives the raw slider value, not the clamped contrast.
        c_2.L(contrast)
    }

    // ── grayscale ──
    override fun setEnabled(enabled: Boolean) {
        fragment.brightnessContrastFilter!!.apply {
            this.grayscale = enabled
            applyFilter()
        }
        val appContext = AppContextHolder.context
        CommonUtils.putBoolean("KEY_CPUBVIEWER_CONTBRIGHT_GRAY", enabled)
        // Dark mode always uses white. Otherwise the stored PDF_BG_COLOR is used unless it equals
        // "default". A stored value that Color.parseColor cannot read makes it throw
        // IllegalArgumentException.
        Global.g_readerview_bg_color =
            Color.parseColor(
                if (Global.g_dark_mode) "#ffffff" else {
                    val color = CommonUtils.getString(
                        "PDF_BG_COLOR"
                    )
                    if (color != "default") color else "#ffffff"
                }
            )
    }

    override fun startTimer() {
        val baseCode = AppConstants.BASE_CODE
        fragment.startTtsTimer()
    }

    override fun cancelTimer() {
        val baseCode = AppConstants.BASE_CODE
        // A value of -1 ends the mode-0 loop in ReaderBackgroundTask at its next check (secs <=
        // 0). That loop then posts PdfMainRunnable 11 and clears fragment.thread.
        fragment.ttsTimerSeconds = -1
    }

    override fun onNotice(errorCode: Int?, message: String?) {
        var errorMessage = message
        // Only error code 2001 replaces the message with a fixed string. Every other code keeps
        // the caller's message.
        if (errorCode == 2001) {
            errorMessage = "\ub2e4\uc2dc \uc2dc\ub3c4\ud574\uc8fc\uc138\uc694."
        }
        fragment.isTtsSpeaking = false
        val appContext = AppContextHolder.context
        // The stored license key is cleared on every notice, whatever the code.
        CommonUtils.putString("KEY_LICENSE_KEY", null)
        if (fragment.isAppTtsMode) {
            // The message reaches the UI only in app TTS mode, through FragmentUiRunnable mode 0.
            fragment.mainHandler.post(FragmentUiRunnable(fragment, errorMessage, 0))
        }
    }

    override fun bindLabels(title: TextView?, subtitle: TextView?, zoom: TextView?) {
        val baseCode = AppConstants.BASE_CODE
        // TimeDisplayUpdater writes hours, minutes and seconds into these three labels, but only
        // when all three are non-null.
        this.fragment.titleText = title
        this.fragment.subtitleText = subtitle
        this.fragment.zoomText = zoom
    }

    override fun release() {}

    override fun onPlayingChanged(isPlaying: Boolean) {
        fragment.isTtsSpeaking = isPlaying
        if (fragment.isAppTtsMode) {
            fragment.mainHandler.post(TtsStopRunnable(fragment, isPlaying, 1))
        }
        // Any engine held in fragment.tts is stopped if it is speaking, then shut down and
        // dropped. This happens on every call, whether isPlaying is true or false.
        if (fragment.tts != null) {
            if (fragment.tts!!.isSpeaking) fragment.tts!!.stop()
            fragment.tts!!.shutdown()
            fragment.tts = null
        }
    }

    override fun onPausedChanged(paused: Boolean) {
        val host = fragment
        if (paused) {
            host.context
            // The service notification gets the current sentence only when c_2.u() is true.
            // Otherwise its text is set to null.
            val showOnScreen = c_2.u()
            if (!showOnScreen) {
                TtsServiceController.f(host.viewerActivity).updateContentText(null)
            } else {
                TtsServiceController.f(host.viewerActivity).updateContentText(host.ttsSpeaker.currentSentence())
            }
            // isAppTtsMode is recomputed on each pause event and is true only when c_2.k(c_2.w())
            // equals 1002.
            host.isAppTtsMode = c_2.k(c_2.w()) == 1002
            val baseCode = AppConstants.BASE_CODE
            host.ttsSettingDialog = null
            val speed = c_2.x()
            // The label is the value followed by "x", so 1.5 shows as "1.5x".
            host.binding!!.pdfviewerTtsContainer.speedText.text = "${speed}x"
            host.ttsSpeechRate = c_2.x()
            host.ttsPitch = c_2.z()
            host.binding!!.pdfviewerTtsContainer.pauseButton.visibility = View.VISIBLE
            host.binding!!.pdfviewerTtsContainer.playButton.visibility = View.GONE
            // There are four paths: unbound with app mode, unbound but speaking, bound with app
            // mode, and bound but speaking. In the app-mode paths, setPlayInfo hands the current
            // page and ttsSpeaker to the controller when ttsSpeaker already has chapters.
            // Otherwise startTts is called.
            if (!TtsServiceController.f(host.viewerActivity).isBound()) {
                if (host.isAppTtsMode) {
                    if (host.isTtsSpeaking) {
                        if (host.ttsSpeaker.chapterCount() > 0) {
                            TtsServiceController.f(host.viewerActivity).setPlayInfo(
                                host.currentPage,
                                host.ttsSpeaker,
                                host.isAppTtsMode
                            )
                        } else {
                            host.startTts()
                        }
                    }
                    // In the unbound app-mode path, an open menu dialog is dismissed even when
                    // nothing is speaking.
                    if (host.menuDialog?.isShowing() == true) {
                        host.menuDialog?.dismissDialog()
                        return
                    }
                } else if (host.isTtsSpeaking) {
                    host.startTts()
                    if (host.menuDialog?.isShowing() == true) {
                        host.menuDialog?.dismissDialog()
                        return
                    }
                }
            } else if (host.isAppTtsMode) {
                host.isTtsPaused = false
                if (host.ttsSpeaker.chapterCount() > 0) {
                    // Only the bound path re-registers ttsCallback before handing over the play
                    // info.
                    TtsServiceController.f(host.viewerActivity).setListener(host.ttsCallback)
                    TtsServiceController.f(host.viewerActivity).setPlayInfo(
                        host.currentPage,
                        host.ttsSpeaker,
                        host.isAppTtsMode
                    )
                } else {
                    host.startTts()
                }
                if (host.menuDialog?.isShowing() == true) {
                    host.menuDialog?.dismissDialog()
                    return
                }
            } else if (host.isTtsSpeaking) {
                // The paused flag is cleared before resumeTts.
                host.isTtsPaused = false
                host.resumeTts()
                if (host.menuDialog?.isShowing() == true) {
                    host.menuDialog?.dismissDialog()
                    return
                }
            }
        } else if (host.isTtsPaused) {
            // When paused is false, only a pause this fragment recorded is resumed. Nothing else
            // changes.
            host.resumeTts()
        }
    }
}
