/*
 * Routes a click to one of three activity actions chosen by mode. Mode 0 logs a TTS widget event
 * and moves to the previous sentence, mode 1 clears page state and removes the annotation, and any
 * other value dismisses dialogs.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import android.view.View
import app.background.AppConstants
import kr.co.belrolor.ebook.PurchaseUtils

class ReadONBookRenderClickListener(
	private val activity: ReadONBookRenderActivity,
	private val mode: Int
) : View.OnClickListener {
	override fun onClick(v: View) {
		when (this.mode) {
			0 -> {
				AppConstants.BASE_CODE
				val logText = "TTSWidget_before"
				PurchaseUtils.logEvent(this.activity, logText)
				this.activity.moveToPrevSentence()
			}
			1 -> {
				AppConstants.BASE_CODE
				val bookController = this.activity.bookCtrl
				bookController.clearPageState()
				this.activity.removeAnnotation(true)
			}
			else -> {
				AppConstants.BASE_CODE
				ReadONBookRenderActivity.NO_VALUE
				this.activity.dismissDialogs(true)
			}
		}
	}
}
