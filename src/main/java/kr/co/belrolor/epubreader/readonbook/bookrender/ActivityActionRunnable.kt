/*
 * Runs one of a fixed set of reader tasks on ReadONBookRenderActivity, chosen by the integer
 * action stored when the runnable is built. The tasks include toasts, screen refresh or reload,
 * saving the position and reflowing, stopping or starting TTS, adding a highlight, and delayed
 * reading-position updates. Two constructors fix the code (21 and 29); the other two take it from
 * the caller. Code 25 posts a new code-26 instance on activity.ttsHandler one second later, and
 * both codes share activity.pendingAction. A code with no branch of its own, 29 included, reaches
 * the else branch and shows the retry toast.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import android.os.Handler
import android.support.v4.media.EbookUtils
import app.background.AppConstants
import kr.co.belrolor.ebook.data.EbookConfig
import kr.co.belrolor.lib.ui.ALToast

class ActivityActionRunnable : Runnable {
    val activity: ReadONBookRenderActivity
    val action: Int

    /**
     * Fixes the action to 21, so running this instance calls activity.clickTTS(null).
     */
    constructor(
        endRunnable: TtsEndRunnable,
        activity: ReadONBookRenderActivity
    ) {
        action = 21
        this.activity = activity
    }

    constructor(activity: ReadONBookRenderActivity, action: Int) {
        this.action = action
        this.activity = activity
    }

    /**
     * Gives the same result as the two-argument form: only activity and action are kept, and the
     * runnable argument plays no part in run().
     */
    constructor(
        activity: ReadONBookRenderActivity,
        runnable: Runnable?,
        action: Int
    ) {
        this.action = action
        this.activity = activity
    }

    /**
     * Fixes the action to 29. run() has no case for 29, so this instance shows the else-branch
     * toast.
     */
    constructor(
        activity: ReadONBookRenderActivity,
        listener: MemoConfirmListener,
        memoText: String
    ) {
        action = 29
        this.activity = activity
    }

    override fun run() {
        when (action) {
            0 -> {
                // The pending runnable is dropped before the book info is fetched again and the
                // state is synced with "S".
                activity.pendingRunnable = null
                activity.getBookInfo()
                activity.syncReadingState("S")
            }

            1 -> {
                // Starts the pending runnable on a fresh thread and clears it, so a second run
                // does nothing. A render with (-1, -1) follows only when needsRender is set, and
                // the flag is then reset so the render happens once.
                if (activity.pendingRunnable != null) {
                    activity.pendingRunnable?.let { Thread(it).start() }
                    activity.pendingRunnable = null
                    if (activity.needsRender) {
                        val pageController = activity.bookCtrl
                        pageController.renderAfterLayout(-1, -1)
                        activity.needsRender = false
                    }
                }
            }

            2 -> {
                val pageController = activity.bookCtrl
                pageController.renderAfterLayout(-1, -1)
            }

            3 -> ALToast.shortMSG(activity.context, "지원하지 않은 파일입니다.")
            4 -> ALToast.shortMSG(activity.context, "중복되는 폰트입니다.")
            5 -> ALToast.shortMSG(
                activity.context,
                "복사 중 오류가 발생했습니다."
            )

            6 -> {
                val i = ReadONBookRenderActivity.NO_VALUE
                activity.refreshScreen()
            }

            7 -> {
                val i = ReadONBookRenderActivity.NO_VALUE
                activity.refreshScreen()
            }

            8 -> {
                val i = ReadONBookRenderActivity.NO_VALUE
                activity.refreshScreen()
            }

            9 -> {
                // the page controller may not be initialized yet
                val pageController = try {
                    activity.bookCtrl
                } catch (e: UninitializedPropertyAccessException) {
                    null
                }
                if (pageController != null) {
                    pageController.pageState.update(1)
                }
            }

            10 -> {
                val i = ReadONBookRenderActivity.NO_VALUE
                activity.refreshScreen()
            }

            11 -> {
                val i = ReadONBookRenderActivity.NO_VALUE
                activity.refreshScreen()
            }

            12 -> {
                val i = ReadONBookRenderActivity.NO_VALUE
                activity.reloadPage()
            }

            13 -> {
                val i = ReadONBookRenderActivity.NO_VALUE
                activity.refreshScreen()
            }

            14 -> {
                val memoController = activity.memoController
                if (memoController != null) {
                    memoController.refresh()
                }
            }

            // Any exception from endTTS is swallowed, so this action never throws out of the
            // handler that runs it.
            15 -> try {
                val i = ReadONBookRenderActivity.NO_VALUE
                activity.endTTS(true, false, false)
            } catch (e: Exception) {
                e.toString()
                val a = AppConstants.BASE_CODE
            }

            16 -> {
                // Codes 16, 22 and 23 all do the same thing: they save the position and reflow
                // with argument 1.
                val pageController = activity.bookCtrl
                pageController.savePositionAndReflow(1)
            }

            17 -> {
                val bookRootPath: String? = EbookConfig.rootPath
                // EbookUtils.clearReadingNowBookInfo() and shouldExit run only when EbookConfig.rootPath is set. The activity
                // finishes either way.
                if (bookRootPath != null) {
                    EbookUtils.clearReadingNowBookInfo()
                    activity.shouldExit = true
                }
                activity.finish()
            }

            18 -> {
                activity.refreshScreen()
            }

            19 -> {
                activity.refreshScreen()
            }

            20 -> try {
                // If the stored highlight color is empty it becomes ThemeColors.accentColor;
                // otherwise it is replaced by activity.getCurEnvSettingText(). Any exception in
                // this block, including from the !! reads below, ends the action without a
                // highlight.
                val colors: ThemeColors? = activity.themeColors
                if (colors != null) {
                    if (colors.mHighlightColor == "") {
                        colors.mHighlightColor = ThemeColors.accentColor
                    } else {
                        colors.mHighlightColor = activity.getCurEnvSettingText()
                    }
                }
                // Holding highlightLock lets the three selection fields be read together. An
                // annotation is added only when all three are non-null, and the id returned by
                // addAnnotation is then applied with the same start, end and color.
                synchronized(activity.highlightLock) {
                    val s1 = activity.lastPosition
                    val s2 = activity.lastEndPosition
                    val s3 = activity.lastSelection
                    if (s1 != null && s2 != null && s3 != null) {
                        val controller = activity.bookCtrl
                        val memoId: String? = controller.dictionaryManager.addAnnotation(
                            s1, activity.savedStartPercent, s2, activity.savedEndPercent, s3, "",
                            activity.themeColors!!.mHighlightColor
                        )
                        val hlController = activity.bookCtrl
                        hlController.applyMemo(null, memoId, 0, activity.themeColors!!.mHighlightColor, s1, s2, null)
                    }
                }
            } catch (e: Exception) {
            }

            21 -> {
                val a = AppConstants.BASE_CODE
                activity.clickTTS(null)
            }

            22 -> {
                val pageController = activity.bookCtrl
                pageController.savePositionAndReflow(1)
            }

            23 -> {
                val pageController = activity.bookCtrl
                pageController.savePositionAndReflow(1)
            }

            24 -> {
                activity.refreshScreen()
            }

            25 -> {
                // Removes whatever pendingAction holds from ttsHandler, clears the field, and then
                // schedules a code-26 instance 1000 ms later.
                val pendingAction = activity.pendingAction
                val ttsHandler: Handler = activity.ttsHandler
                if (pendingAction != null) {
                    ttsHandler.removeCallbacks(pendingAction)
                }
                activity.pendingAction = null
                ttsHandler.postDelayed(ActivityActionRunnable(activity, 26), 1000L)
            }

            26 -> {
                // Runs when the delay posted by code 25 expires: it updates the reading position
                // and clears pendingAction.
                activity.updateReadingPosition()
                activity.pendingAction = null
            }

            27 -> {
                // The reading position is updated only when ttsState.b is non-zero.
                // pendingAction is cleared in every case.
                if (activity.ttsState.b != 0) {
                    val a = AppConstants.BASE_CODE
                    activity.updateReadingPosition()
                }
                activity.pendingAction = null
            }

            // Code 28 shows a confirmation toast.
            28 -> ALToast.shortMSG(activity,  "전송했습니다.")
            else -> {
                ALToast.shortMSG(activity, "다시 시도해주세요.")
                val a = AppConstants.BASE_CODE
            }
        }
    }
}
