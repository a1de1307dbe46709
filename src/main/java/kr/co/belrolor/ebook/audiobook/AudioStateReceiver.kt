/*
 * Pauses the audiobook service with FOCUS as the reason when certain broadcasts report a state
 * extra of 0.
 */
package kr.co.belrolor.ebook.audiobook

import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class AudioStateReceiver(private val service: AudioBookService) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action

        @Suppress("DEPRECATION")
        val shouldPause = when (action) {
            service.actionNames[0] -> intent.getIntExtra("state", 0) == 0
            service.actionNames[2] -> intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0) == 0
            service.actionNames[3] -> intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0) == 0
            else -> false
        }
        if (shouldPause) {
            service.pause(AudioBookService.PauseReason.FOCUS, false)
        }
    }
}
