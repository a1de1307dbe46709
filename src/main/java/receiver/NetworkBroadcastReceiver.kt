package receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kr.co.belrolor.ebook.cpviewer.CremaPDFMainFragment

/**
 * Receiver whose behaviour is chosen by [kind] for its [owner]. Kind 4: the PDF viewer's read-aloud
 * buttons (TTS_TOGGLE, TTS_NEXT, TTS_PREV, TTS_END) and headphones being unplugged.
 */
class NetworkBroadcastReceiver(private val kind: Int, val owner: Any) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (kind) {
            4 -> {
                val fragment = owner as CremaPDFMainFragment
                when (intent.action) {
                    "TTS_TOGGLE" -> if (fragment.isTtsPaused) fragment.resumeTts() else fragment.pauseTts()
                    "TTS_NEXT" -> fragment.speakNextSentence()
                    "TTS_PREV" -> fragment.speakPreviousSentence()
                    "TTS_END" -> CremaPDFMainFragment.postViewerAction(fragment, true, 2)
                    "android.media.AUDIO_BECOMING_NOISY" -> fragment.pauseTts()
                }
            }
        }
    }
}
