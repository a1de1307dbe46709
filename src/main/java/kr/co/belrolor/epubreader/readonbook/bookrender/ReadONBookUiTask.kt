/*
 * Runs reader UI jobs that touch views and the TTS service, chosen by mode. Modes 0 and 1 share
 * one start-reading sequence. They close the TTS dialog, show the control panel, then either call
 * runTts or hand playback to the TTS service through objects from TtsServiceController.lock. Modes
 * 2 and 3 refresh the bookmark icon, modes 4 and 5 redraw or move the page, and the default branch
 * ends the timer.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import app.background.AppConstants
import kr.co.belrolor.ebook.tts.TtsServiceController

class ReadONBookUiTask(val activity: ReadONBookRenderActivity, val mode: Int) : Runnable {
    override fun run() {
        val controllers = TtsServiceController.lock
        when (mode) {
            0 -> {
                val ttsDialog = activity.ttsDialog
                if (ttsDialog != null && ttsDialog.isShowing()) {
                    activity.ttsDialog?.dismissDialog()
                }
                // Reading goes on here: the panel comes back if reading ended while the settings
                // were open (its end hid the panel).
                if (!activity.binding.bookPanel.ttsControlLayout.isShown()) activity.animateTtsPanel(true)

                AppConstants.BASE_CODE
                // runTts with mode 1 handles a reader that is not stopped or whose pageState has
                // no chapters. The service path below is reached only with a stopped reader and at
                // least one chapter.
                if (!activity.isTtsStopped || activity.pageState.chapterCount() <= 0) {
                    ReadONBookRenderActivity.runTts(activity, null, activity.resumeFromTts, 1)
                    return
                }

                val engine = controllers.f(activity).service?.ttsEngine
                // When the service already has a ttsEngine whose chapterCount() gives a value,
                // that engine is started instead of registering a listener.
                if (engine?.chapterCount() != null) {
                    controllers.f(activity).service?.startAiEngine()
                    activity.ttsState.c = false
                    return
                }

                // Otherwise the activity's ttsCallback is added and the play position is set from
                // the current page. Both service paths clear ttsState.c.
                controllers.f(activity.context).addListener(activity.ttsCallback)
                controllers.f(activity).setPlayInfo(activity.bookCtrl.getCurrentPageIndex(), activity.pageState, activity.isTtsStopped)
                activity.ttsState.c = false
            }

            1 -> {
                val ttsDialog2 = activity.ttsDialog
                if (ttsDialog2 != null && ttsDialog2.isShowing()) {
                    activity.ttsDialog?.dismissDialog()
                }
                if (!activity.binding.bookPanel.ttsControlLayout.isShown()) activity.animateTtsPanel(true)

                AppConstants.BASE_CODE
                if (!activity.isTtsStopped || activity.pageState.chapterCount() <= 0) {
                    ReadONBookRenderActivity.runTts(activity, null, activity.resumeFromTts, 1)
                    return
                }

                val engine2 = controllers.f(activity).service?.ttsEngine
                if (engine2?.chapterCount() != null) {
                    controllers.f(activity).service?.startAiEngine()
                    activity.ttsState.c = false
                    return
                }

                controllers.f(activity.context).addListener(activity.ttsCallback)
                controllers.f(activity).setPlayInfo(activity.bookCtrl.getCurrentPageIndex(), activity.pageState, activity.isTtsStopped)
                activity.ttsState.c = false
            }

            2 -> try {
                // Any exception from the bookmark check is swallowed, so the icon may keep its
                // previous state.
                activity.menuController?.updateBookmarkStatus(activity.bookCtrl.dictionaryManager.isBookmarked(activity.bookCtrl.isTwoPageMode))
            } catch (e: Exception) {
            }

            3 -> try {
                activity.menuController?.updateBookmarkStatus(activity.bookCtrl.dictionaryManager.isBookmarked(activity.bookCtrl.isTwoPageMode))
                return
            } catch (e2: Exception) {
                return
            }

            4 -> {
                activity.bookCtrl.renderAfterLayout(-1, -1)
            }

            5 -> activity.movePageForTts()
            else -> {
                // A timer value of -1 or below is only reset to 0, while any other value ends
                // reading through endTTS. The title and the hour, minute and second fields are
                // reset in both cases.
                if (activity.ttsTimerMinutes <= -1) {
                    activity.ttsTimerMinutes = 0
                } else {
                    activity.endTTS(true, false, false)
                }

                activity.binding.bookPanel.timerTitleView.text = "타이머"
                activity.timerHourView?.setText("0")
                activity.timerMinuteView?.setText("00")
                activity.timerSecondView?.setText("00")
            }
        }
    }
}
