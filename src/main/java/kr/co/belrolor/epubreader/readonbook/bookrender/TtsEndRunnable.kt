/*
 * Ends the TTS state on the reader activity and restores its normal screen. It clears
 * pendingAction, and when needMovePage is set it marks pendingFinish and stores a MainThreadTask
 * wrapping this runnable as the new pendingAction. It then reapplies orientation, runs
 * "TTSCalc.endTTS" on the current page's web bridge, swaps the panel views, dismisses dialogs and
 * may reopen the menu.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import android.view.View
import app.dispatch.MainThreadTask
import app.reader.PageController

/**
 * TTS 종료 Runnable
 *
 * @param needMovePage 페이지 이동 필요 여부
 * @param mSkipAlert 메뉴 표시 생략 여부
 */
class TtsEndRunnable(
    private val activity: ReadONBookRenderActivity,
    private val needMovePage: Boolean,
    private val mSkipAlert: Boolean
) : Runnable {

    override fun run() {
        activity.pendingAction = null

        if (needMovePage) {
            activity.pendingFinish = true
            activity.pendingAction =
                    MainThreadTask(13, this, activity)
        }

        activity.applyOrientation()

        try {
            val bookEngin = activity.bookCtrl.epubEngine
            if (bookEngin != null) {
                // Without an adapter state the chapter at lastScrollPage is used; any exception,
                // including a failed cast, is swallowed so the view cleanup below still runs.
                val pc = bookEngin.w0 as PageController
                // TTS 종료 로그 기록 중 발생한 오류는 무시
                try {
                    val adapterState = pc.bookAdapterState
                    if (adapterState != null) {
                        adapterState.currentPage().webBridge.execute("TTSCalc.endTTS")
                    } else {
                        pc.pageAdapter.getChapter(pc.lastScrollPage).webBridge.execute("TTSCalc.endTTS")
                    }
                } catch (e: Exception) {
                }
            }
        } catch (e: Exception) {
        }

        activity.binding.bookPanel.loadingView.visibility = View.GONE

        // The TTS panel is animated closed only while contentView is shown.
        if (activity.binding.bookPanel.contentView.isShown) {
            activity.animateTtsPanel(false)
        }

        activity.binding.bookPanel.messageView.visibility = View.VISIBLE
        activity.binding.bookPanel.sizeChangedView.visibility = View.GONE

        // Dialogs are dismissed only while the activity is not finishing.
        if (!activity.isFinishing) {
            activity.fragmentDialog?.dismiss()
        }

        if (!activity.isFinishing) {
            activity.progressDialog?.dismiss()
        }

        // The menu is reopened unless mSkipAlert is set or the activity is finishing.
        if (!activity.isFinishing && !mSkipAlert) {
            activity.menuController?.toggleMenuDialog(true)
        }
    }
}
