package kr.co.belrolor.epubreader.readonbook.bookrender

private suspend fun ReadONBookRenderActivity.applySyncResult(status: Int, message: String) {
	val readOnActivity = this@applySyncResult
	readOnActivity.isTtsContent = false
	readOnActivity.ttsState.b = 2
	readOnActivity.bookCtrl.stopPlayback()
	val ttsStartRunnable = TtsStartRunnable(message, readOnActivity, 5)
	// Stored before goToChapter, so the runnable is set when the jump begins.
	readOnActivity.pendingTtsStart = ttsStartRunnable
	val bookController = readOnActivity.bookCtrl
	bookController.paginationPortraitEnabled = false
	// message serves both as the TTS runnable's text and as the chapter target.
	bookController.goToChapter(message, status, true)
}
