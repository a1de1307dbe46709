package kr.co.belrolor.epubreader.readonbook.bookrender

import android.speech.tts.TextToSpeech

/** The completion-only form of [TtsProgressListener] for platforms without its listener. */
class TtsCompletionListener(private val activity: ReadONBookRenderActivity, val kind: Int) :
    TextToSpeech.OnUtteranceCompletedListener {
    override fun onUtteranceCompleted(utteranceId: String?) {
        activity.ttsHandler.post { TtsProgressListener.onSentenceDone(activity) }
    }
}
