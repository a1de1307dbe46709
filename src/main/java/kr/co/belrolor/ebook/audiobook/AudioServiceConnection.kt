/*
 * Links a bound AudioBookService back to the connector that bound it, handing over its player
 * holder, playlist and items on connect and clearing the connector's references on disconnect.
 */
package kr.co.belrolor.ebook.audiobook

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

import app.background.CommonUtils

class AudioServiceConnection(
    private val host: AudioBookConnector,
    private val startPosition: Long
) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName, binder: IBinder) {
        val svc = (binder as AudioBookBinder).service
        host.service = svc
        svc.playerHolder = host.playerHolder!!
        svc.load(
            host.playlist!!,
            host.items,
            -1,
            startPosition
        )
        val savedSpeed = CommonUtils.getPrefs().getFloat("audio_speed", 0.0f)
        // A stored 0.0, which is also the default when no speed was saved, falls back to normal
        // 1.0 speed.
        val speed = if (savedSpeed == 0.0f) 1.0f else savedSpeed
        host.setSpeed(speed)
    }

    override fun onServiceDisconnected(name: ComponentName) {
        host.connection = null
        host.service = null
    }
}
