/*
 * Runs when the TextToSpeech engine finishes initialising, and continues the activity's pending
 * work according to mode. Modes 0 and 1 run the ReadONBookTask passed as arg once voices are
 * available. Other modes mark playback as started and speak the text held in
 * activity.ttsUtteranceMap after cleaning it. They then either toggle the TTS service and move the
 * page, or schedule TtsStartRunnable with arg after 500 ms.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import android.speech.tts.TextToSpeech
import androidx.media3.session.legacy.c_2
import app.background.CommonUtils
import kr.co.belrolor.ebook.tts.TextUtils2
import kr.co.belrolor.ebook.tts.TtsServiceController

/**
 * arg must be a ReadONBookTask in modes 0 and 1 and a String or null otherwise. Both casts sit
 * outside any try, so a wrong type throws.
 */
class TtsInitListener(
    private val activity: ReadONBookRenderActivity,
    private val arg: Any?,
    private val mode: Int
) : TextToSpeech.OnInitListener {

    override fun onInit(status: Int) {
        val b = activity
        when (mode) {
            0, 1 -> {
                // The status argument is not consulted; readiness is judged from the voice set. A
                // null set does nothing, and an empty set returns without running the task.
                if (b.tts != null && b.tts!!.getVoices() != null) {
                    val voices = b.tts?.getVoices()
                    if (voices != null && voices.isEmpty()) return
                    (arg as ReadONBookTask).run()
                }
            }
            else -> {
                // Without an engine object, playback is stopped instead.
                if (b.tts == null) {
                    b.stopTts()
                } else {
                    b.tts!!.getEngines()
                    b.isTtsPlaying = true
                    if (b.ttsUtteranceMap != null && b.ttsUtteranceMap!!.size > 0) {
                        try {
                            // The text is read from the map under the "utteranceId" key. Any
                            // exception while cleaning or speaking is swallowed, and the steps
                            // after the try still run.
                            var myText1 = b.ttsUtteranceMap!!.get("utteranceId") as String
                            if (c_2.y()) {
                                myText1 = TextUtils2.stripBrackets(myText1)
                            }
                            if (CommonUtils.isFeatureEnabled("AL_TTS_SKIP_CHAR")) {
                                // Repeats until no entry of TextUtils2.SYMBOLS is left in the
                                // text, so it ends only if insertSpaceAfterSymbol removes a symbol
                                // on each pass.
                                while (true) {
                                    var found = false
                                    for (s in TextUtils2.SYMBOLS) {
                                        if (myText1.contains(s)) {
                                            found = true
                                            break
                                        }
                                    }
                                    if (!found) break
                                    myText1 = TextUtils2.insertSpaceAfterSymbol(myText1)
                                }
                            }
                            myText1 = TextUtils2.removeFootnoteMarkers(myText1)!!
                            // Text that is empty after cleaning is replaced by one space, so speak
                            // still receives an utterance.
                            if (myText1.length == 0) {
                                myText1 = " "
                            }
                            if (b.speakingContinue) {
                                TextUtils2.logScriptRatio(myText1)
                            }
                            if (b.ttsUtteranceMap != null) {
                                // QUEUE_FLUSH discards anything already queued on the engine
                                // before this text.
                                b.tts?.speak(myText1, TextToSpeech.QUEUE_FLUSH, b.ttsUtteranceMap)
                            }
                        } catch (e: Exception) {
                        }
                    }
                    val ttsState = b.ttsState
                    // The flag is reset so this branch runs once per setting. The service toggle
                    // and page move happen only when no dialog is showing.
                    if (ttsState.c) {
                        ttsState.c = false
                        val dlg = b.dialogFragment
                        if (dlg == null || !dlg.isShowing()) {
                            TtsServiceController.f(b.context).toggle()
                            b.movePageForTts()
                        }
                    } else {
                        b.ttsHandler!!.postDelayed(TtsStartRunnable(b, arg as String?, 0), 500L)
                    }
                }
            }
        }
    }
}
