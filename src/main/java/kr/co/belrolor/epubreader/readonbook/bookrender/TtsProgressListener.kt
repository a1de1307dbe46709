package kr.co.belrolor.epubreader.readonbook.bookrender

import android.speech.tts.UtteranceProgressListener

/**
 * The device engine's utterance events while the reader reads aloud ([kind] 0 from the read-aloud
 * bar, 1 from the menu): a finished sentence moves on to the next one, or to the next page at the
 * page's end, on the main thread.
 */
class TtsProgressListener(private val activity: ReadONBookRenderActivity, val kind: Int) : UtteranceProgressListener() {
    override fun onStart(utteranceId: String?) {
    }

    override fun onDone(utteranceId: String?) {
        activity.ttsHandler.post { onSentenceDone(activity) }
    }

    @Deprecated("Deprecated in Java")
    override fun onError(utteranceId: String?) {
    }

    companion object {
        /** A user pause or a stop ends the run; otherwise the next sentence is spoken. */
        fun onSentenceDone(activity: ReadONBookRenderActivity) {
            if (activity.isTtsPausedByUser || activity.ttsStopped) return
            activity.moveToNextSentence()
        }
    }
}
