package audio

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import kr.co.belrolor.ebook.play.AudioService

/**
 * Binds the app's AudioService until the player is closed and hands it the items to play (the
 * PDF viewer's embedded sounds). An item asked for before the service is connected waits in pendingItem.
 */
class AudioHelper private constructor(private val context: Context) : ServiceConnection {
    @JvmField var service: AudioService? = null
    @JvmField var pendingItem: AudioItem? = null

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        val svc = (binder as AudioBinder).service
        service = svc
        pendingItem?.let { svc.playItem(it) }
        pendingItem = null
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        service = null
    }

    companion object {
        @Volatile
        private var instance: AudioHelper? = null

        @JvmStatic
        fun getInstance(context: Context): AudioHelper =
            instance ?: synchronized(this) {
                instance ?: AudioHelper(context.applicationContext).also {
                    instance = it
                    it.context.bindService(Intent(it.context, AudioService::class.java), it, Context.BIND_AUTO_CREATE)
                }
            }

        /** Unbinds the service, so that a stop ends it; the next item binds it again. */
        @JvmStatic
        fun release() = synchronized(this) {
            instance?.let { it.context.unbindService(it) }
            instance = null
        }
    }
}
