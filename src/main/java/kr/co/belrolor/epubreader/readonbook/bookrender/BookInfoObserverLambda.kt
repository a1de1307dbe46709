/*
 * Collects the view model's busyState into a DrmErrorCollector built for this activity, and
 * returns without collecting when renderViewModel is null.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

suspend fun ReadONBookRenderActivity.observeBookInfo() {
	val readOnActivity = this@observeBookInfo
	val renderViewModel = readOnActivity.renderViewModel
	val busyState = if (renderViewModel != null) renderViewModel.busyState else null
	val drmErrorCollector = DrmErrorCollector(readOnActivity)
	busyState?.collect(drmErrorCollector)
}
