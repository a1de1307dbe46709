package audio

import android.content.Context
import android.content.Intent
import kr.co.belrolor.ebook.play.AudioService

/**
 * Closes the stream player of the process: the service stops, its player is released and its
 * notification removed.
 */
class CheckChangeListener private constructor(private val context: Context) {

    fun destroy() {
        // The player's binding would keep the service alive past the stop.
        AudioHelper.release()
        context.stopService(Intent(context, AudioService::class.java))
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context): CheckChangeListener = CheckChangeListener(context.applicationContext)
    }
}
