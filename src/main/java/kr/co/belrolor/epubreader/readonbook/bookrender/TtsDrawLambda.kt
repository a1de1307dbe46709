/*
 * Stops TTS through the TtsServiceController instance obtained for this activity.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import app.background.AppConstants
import kr.co.belrolor.ebook.tts.TtsServiceController

private suspend fun ReadONBookRenderActivity.drawTtsAndStop(speakerOn: Boolean) {
	AppConstants.BASE_CODE
	TtsServiceController.getInstance(this).stopTts()
}
