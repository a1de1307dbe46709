package speech

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import androidx.core.content.ContextCompat
import kr.co.belrolor.epubreader.readonbook.bookrender.ActivityHolder

/**
 * Read-aloud's companion in the EPUB reader: while read-aloud runs, headphones being unplugged
 * pause the reading. The reader unregisters [receiver] from [context] when read-aloud stops.
 */
class SpeechHelper(@JvmField var context: Context?, holder: ActivityHolder) {
    @JvmField
    var receiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            holder.activity.pauseReading()
        }
    }

    init {
        context?.let {
            ContextCompat.registerReceiver(it, receiver, IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY),
                ContextCompat.RECEIVER_NOT_EXPORTED)
        }
    }
}
