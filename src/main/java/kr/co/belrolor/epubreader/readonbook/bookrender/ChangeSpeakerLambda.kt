/*
 * Stops playback on the service bound through TtsServiceController, passing speakerOn along, and
 * does nothing when no service is bound.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import kr.co.belrolor.ebook.tts.TtsServiceController

suspend fun ReadONBookRenderActivity.changeSpeaker(speakerOn: Boolean) {
	val readOnActivity = this@changeSpeaker
	val boundService = TtsServiceController.getInstance(readOnActivity).boundService
	if (boundService != null) {
		boundService.stopPlayback(speakerOn)
	}
}
