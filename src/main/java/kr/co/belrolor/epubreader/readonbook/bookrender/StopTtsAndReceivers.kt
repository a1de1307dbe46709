/*
 * Stops TTS through TtsServiceController, then unregisters and clears the device receiver. It also
 * unregisters the speech helper's receiver and drops the speech helper.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import kr.co.belrolor.ebook.tts.TtsServiceController

suspend fun ReadONBookRenderActivity.stopTtsAndReceivers() {
    TtsServiceController.lock.f(context).stop()

    deviceReceiver.apply {
        if (this != null) {
            try {
                // The field is cleared whether or not unregistering throws.
                unregisterReceiver(this)
            } catch (e: IllegalArgumentException) {
                // receiver was not registered
            }
            deviceReceiver = null
        }
    }


    speechHelper.apply {
        if (this != null) {
            val helper = this
            helper.receiver.apply {
                val context = helper.context
                // The speech helper's receiver is unregistered only when both it and the helper's
                // context are non-null, but the helper itself is cleared regardless.
                if (context != null && this != null) {
                    context.unregisterReceiver(this)
                    helper.receiver = null
                }
            }

            speechHelper = null
        }
    }
}
