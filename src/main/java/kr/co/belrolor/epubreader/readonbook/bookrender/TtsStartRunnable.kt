/*
 * Dispatches one TTS or navigation step by mode. The two constructors differ only in argument
 * order and store the same fields. Mode 0 clears and re-initialises TTS, first scrolling to the
 * current page when online. Mode 1 and any mode above 4 split a "path:offset" text into the book's
 * sync record, keep it as resumeKey and call clickTTS. Modes 2–4 show a loading indicator, go to a
 * position, or open the search dialog.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import app.background.AppConstants
import app.reader.PageController as PageNavigator
import fontpicker.ConnectivityHelper
import kr.co.belrolor.lib.ui.ALToast

class TtsStartRunnable : Runnable {
    val text: String?
    val activity: ReadONBookRenderActivity
    val mode: Int

    constructor(text: String?, activity: ReadONBookRenderActivity, mode: Int) {
        this.mode = mode
        this.text = text
        this.activity = activity
    }

    constructor(activity: ReadONBookRenderActivity, text: String?, mode: Int) {
        this.mode = mode
        this.activity = activity
        this.text = text
    }

    override fun run() {
        val activity = this.activity
        val text = this.text
        when (mode) {
            0 -> { // initTtsEngine
                // When ttsState.a() is true, the existing TTS output is erased before
                // initialisation.
                if (activity.ttsState.a()) {
                    val pageController = activity.bookCtrl
                    pageController.eraseTts()
                }
                try {
                    // The scroll to the current page is attempted only when ttsState.b() is true,
                    // the engine exists and ConnectivityHelper reports the device online. initTts
                    // runs after it either way.
                    if (activity.ttsState.b()) {
                        val pageController2 = activity.bookCtrl
                        if (pageController2.epubEngine != null) {
                            val connectivityHelper: ConnectivityHelper = ConnectivityHelper.getInstance()
                            if (ConnectivityHelper.isOnline(activity)) {
                                val pageController3 = activity.bookCtrl
                                val epubEngine = pageController3.epubEngine
                                val displayPage: Int = pageController3.pageState.currentPage()
                                val controller: PageNavigator = epubEngine.w0 as PageNavigator
                                val a2: Int = AppConstants.BASE_CODE
                                val currentPosition: String? = null
                                val s = false
                                controller.scrollToPage(displayPage, 0, s, currentPosition, s)
                            }
                        }
                    }
                    val pageController4 = activity.bookCtrl
                    // Any exception from the scroll or from initTts ends TTS with (false, false,
                    // false) and shows a failure toast.
                    pageController4.initTts(text, activity.restartPending)
                } catch (e: Exception) {
                    activity.endTTS(false, false, false)
                    ALToast.staticShortMSG(
                        activity.context,
                        "TTS 기능이 정상적으로 초기화되지 않았습니다."
                    )
                }
            }

            1 -> { // setupTtsSyncRecord
                val i = ReadONBookRenderActivity.NO_VALUE
                // text must be non-null and contain ':'; otherwise !! or parts[1] throws. For
                // example, "ch2.xhtml:140" gives startPath "ch2.xhtml" and startOffset "140".
                // "a:b:c" keeps only "a" and "b".
                val parts: Array<String> =
                    text!!.split(":").toTypedArray()
                activity.getBookInfo().syncRecordState.syncType = "1"
                activity.getBookInfo().syncRecordState.startPath = parts[0]
                activity.getBookInfo().syncRecordState.startOffset = parts[1]
                // The whole unsplit text is kept as resumeKey before TTS is started.
                activity.resumeKey = text
                activity.clickTTS(null)
            }

            2 -> { // showLoadingDialog
                // A non-empty text shows a cancellable loading dialog whose cancel action clears
                // ttsData. A null or empty text only makes progressBar visible (0 is
                // View.VISIBLE).
                if (text != null && text.length != 0) {
                    activity.showLoadingDialogCancelBack(text, Runnable { activity.ttsData = null })
                } else {
                    val binding = activity.binding
                    binding.progressBar.setVisibility(0)
                }
            }

            3 -> { // navigateToPosition
                val pageController = activity.bookCtrl
                pageController.goToPosition(text)
            }

            4 -> { // showSearchDialog
                activity.showSearchDialog(2, text)
            }

            else -> { // setupTtsSyncRecordAndPlay
                val parts: Array<String> =
                    text!!.split(":").toTypedArray()
                activity.getBookInfo().syncRecordState.syncType = "1"
                activity.getBookInfo().syncRecordState.startPath = parts[0]
                activity.getBookInfo().syncRecordState.startOffset = parts[1]
                activity.resumeKey = text
                activity.clickTTS(null)
            }
        }
    }
}
