package audio

import android.app.NotificationManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import kr.co.belrolor.ebook.play.AudioService

/**
 * Notification state of one AudioService player: the manager, the last builder and the album art.
 */
class BundleInfo2(@JvmField val ctx: AudioService) {
    @JvmField
    var notificationManager: NotificationManager? = null
    @JvmField
    var builder: NotificationCompat.Builder? = null

    /** The current item's cover file, or null when it has none. */
    fun albumArt(): Bitmap? = ctx.currentItem?.coverPath?.let { BitmapFactory.decodeFile(it) }
}
