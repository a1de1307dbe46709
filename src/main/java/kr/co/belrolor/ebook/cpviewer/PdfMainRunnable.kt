/*
 * Runs one deferred viewer task chosen by an action code, mostly posted to the UI thread by the
 * other listeners. The tasks read and change state on the shared fragment: tool overlay placement,
 * page rendering and annotation refresh, TTS speaking and service setup through
 * TtsServiceController, the TTS timer display, and highlight refresh. Action 5 chains to action 7
 * by handing a new instance to a wait dialog. Closing TTS therefore shows that dialog before
 * viewer action 3 is posted.
 */
package kr.co.belrolor.ebook.cpviewer

import com.garvirio.crema.module.db.`object`.BookAnnotation

import kr.co.belrolor.ebook.tts.TtsServiceController
import kr.co.belrolor.lib.ui.WaitDialog

class PdfMainRunnable(val fragment: CremaPDFMainFragment, val action: Int) :
    Runnable {
    override fun run() {
        val lock = TtsServiceController.lock
        when (action) {
            0 -> {
                // The array starts at zeros, so with no toolbar binding both coordinates stay 0
                // and the overlay is not moved.
                val location: IntArray = IntArray(2)
                if (fragment.toolbarBinding != null) {
                    fragment.toolbarBinding?.eraserButton?.getLocationOnScreen(location)
                }
                val x: Int = location[0]
                val y: Int = location[1]
                // Places the eraser onboarding view at the eraser button's screen position; for
                // example, (120, 40) sets X to 120 and Y to 40.
                if (x > 0 || y > 0) {
                    if (fragment.binding?.viewOnboardingEraser != null) {
                        fragment.binding?.viewOnboardingEraser?.setX(x.toFloat())
                    }
                    if (fragment.binding?.viewOnboardingEraser != null) {
                        fragment.binding?.viewOnboardingEraser?.setY(y.toFloat())
                    }
                }
            }
            1 -> fragment.renderOpenedPages()
            2 -> {
                fragment.binding!!.pdfLayoutViewRadaee.refreshCurrentPageAnnot()
                fragment.binding!!.pdfLayoutViewRadaee.invalidate()
            }
            // Resumes speech from the speaker's start index into the sentence list, and throws if
            // sentences is null.
            3 -> fragment.speakText(fragment.sentences!![fragment.ttsSpeaker.startIndex] as String)
            4 -> fragment.loadPageText(false)
            // Skipped when there is no activity or it is finishing, so no dialog is shown on a
            // closing screen.
            5 -> if (fragment.mActivity != null && !fragment.viewerActivity.isFinishing()) {
                WaitDialog(fragment.mActivity!!).wait(
                    "TTS 종료중 ... ", PdfMainRunnable(
                        fragment, 7
                    )
                )
            }
            6 -> {
                lock.f(fragment.viewerActivity).setPlayInfo(
                    fragment.currentPage,
                    fragment.ttsSpeaker, true
                )
            }
            7 -> CremaPDFMainFragment.postViewerAction(fragment, false, 3)
            8 -> fragment.viewerViewModel.setStarting(false)
            9 -> fragment.speakNext()
            10 -> fragment.speakNext()
            11 -> {
                // A value above -1 posts viewer action 3. Any other value is set to 0, so -1
                // becomes 0.
                if (fragment.ttsTimerSeconds > -1) {
                    CremaPDFMainFragment.postViewerAction(fragment, false, 3)
                } else {
                    fragment.ttsTimerSeconds = 0
                }
                fragment.binding!!.pdfviewerTtsContainer.timerText.setText("타이머")
                // If any of the three time fields is missing, none of them is reset, though the
                // timer label above already was.
                if (fragment.subtitleText == null || fragment.zoomText == null || fragment.titleText == null) {
                    return
                }
                fragment.subtitleText?.setText("0")
                if (fragment.zoomText != null) {
                    fragment.zoomText?.setText("00")
                }
                if (fragment.titleText != null) {
                    fragment.titleText?.setText("00")
                }
            }
            12 -> fragment.speakNext()
            13 -> fragment.speakNext()
            14 -> lock.f(fragment.viewerActivity).stopService()
            15 -> {
                lock.f(fragment.viewerActivity).setListener(fragment.ttsCallback)
            }
            16 -> {
                lock.f(fragment.viewerActivity).setPlayInfo(
                    fragment.currentPage,
                    fragment.ttsSpeaker, true
                )
            }
            17 -> fragment.startTts()
            else -> {
                val highlights: ArrayList<BookAnnotation> = ArrayList()
                val currentPageList: ArrayList<BookAnnotation>? =
                    fragment.highlightMap[(fragment.currentPage + 1).toString()]
                if (currentPageList != null) {
                    highlights.addAll(currentPageList)
                }
                // in landscape two pages are shown side by side
                if (fragment.getResources().getConfiguration().orientation == 2) {
                    // Here the next page's key is added too, so currentPage 4 also reads "6".
                    val nextPageList: ArrayList<BookAnnotation>? =
                        fragment.highlightMap[(fragment.currentPage + 2)
                            .toString()]
                    if (nextPageList != null) {
                        highlights.addAll(nextPageList)
                    }
                }
                fragment.binding!!.pdfLayoutViewRadaee.refreshHighLight(highlights)
            }
        }
    }
}
