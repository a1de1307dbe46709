package kr.co.belrolor.epubreader.readonbook.bookrender

import android.telephony.TelephonyManager
import android.view.View
import app.background.AppConstants
import app.background.AppPrefs
import app.background.CommonUtils
import app.task2.TaskRunner
import database.DatabaseSet
import java.util.Locale
import kr.co.belrolor.ebook.tts.TTSPageMoveType
import settings.SettingManager

/**
 * Runnable whose mode picks one reading-aloud, page-move or timer step for the activity; the
 * marker argument is not stored.
 */
class ReadONBookTask(
    val activity: ReadONBookRenderActivity,
    val mode: Int,
    marker: Byte
) : Runnable {

    // The page index is not kept; this form always runs mode 5.
    constructor(activity: ReadONBookRenderActivity, pageIndex: Int) : this(activity, 5, 0)

    override fun run() {
        when (mode) {
            0 -> {
                // Mode 0 drops any queued pending action before posting a new one a second later,
                // so the old one cannot also fire.
                activity.pendingAction?.let { activity.ttsHandler.removeCallbacks(it) }
                activity.pendingAction = null
                activity.ttsHandler.postDelayed(
                    ActivityActionRunnable(
                        activity,
                        this,
                        27,
                    ),
                    1000L
                )
            }

            1 -> {
                // Reading resumes only when no call is in progress and TTS is active; otherwise
                // this mode does nothing.
                if (activity.telephonyManager.callState == TelephonyManager.CALL_STATE_IDLE &&
                    activity.ttsState.c
                ) {
                    AppConstants.BASE_CODE
                    System.currentTimeMillis()
                    ReadONBookRenderActivity.runTts(activity, null, false, 3)
                    activity.binding.bookPanel.messageView.visibility = View.VISIBLE
                    activity.binding.bookPanel.sizeChangedView.visibility = View.GONE
                }
            }

            2 -> {
                activity.menuController.bookInfo = activity.bookInfo
                activity.context
                val bookId = activity.bookInfo.bookInfoRecord.bookId
                val appContext = AppPrefs.context
                CommonUtils.saveString("AL_READING_NOW_BOOKINFO", bookId)
                AppConstants.BASE_CODE

                // The database is set up before the bookmark manager and initializer runners are
                // created.
                DatabaseSet.initialize(activity.context, activity.dbHelper)
                val initializer = activity.groupLeader
                val context = activity.context
                val bookmarkManager = SettingManager(context, 7)
                // The cast throws ClassCastException unless y0 holds the render activity.
                val owner = initializer.y0 as ReadONBookRenderActivity
                owner.settingManager = bookmarkManager
                initializer.w0 = TaskRunner(owner, context, initializer, 15)
                initializer.x0 = BookInitRunnable(owner, context, 0)

                val initializerRunner = activity.groupLeader
                // The runner runs at most once here; w0 is cleared afterwards so a later pass
                // finds null and skips it.
                val runner = initializerRunner.w0 as TaskRunner?
                runner?.run()
                initializerRunner.w0 = null
                activity.groupLeader.G()
            }

            3 -> {
                // If there is no engine or it reports no voices, nothing below runs: isTtsPlaying
                // stays unchanged and any pending color task is kept.
                activity.tts?.let { engine ->
                    val voices = engine.voices
                    if (voices != null) {
                        voices.toString()
                        AppConstants.BASE_CODE
                        val voiceIterator = voices.iterator()
                        while (voiceIterator.hasNext()) {
                            val voice = voiceIterator.next()
                            // Locale equality needs language and country to match, so only an
                            // en_US voice is picked; if none matches, the current voice and
                            // language stay.
                            if (voice.locale == Locale.US) {
                                activity.tts?.setLanguage(voice.locale)
                                activity.tts?.voice = voice
                                break
                            }
                        }

                        activity.tts?.voice?.name
                        AppConstants.BASE_CODE
                        activity.tts?.language?.displayName
                        activity.isTtsPlaying = true
                        // The pending color task runs once and is then cleared.
                        val pendingColorTask = activity.pendingColorTask
                        if (pendingColorTask != null) {
                            pendingColorTask.run()
                            activity.pendingColorTask = null
                        }
                    }
                }
            }

            4 -> {
                activity.pendingAction = null
                AppConstants.BASE_CODE
                ReadONBookRenderActivity.runTts(activity, null, false, 3)
            }

            5 -> {
                activity.bookCtrl.currentPageIndex
                AppConstants.BASE_CODE
                activity.pendingAction?.let {
                    activity.ttsHandler.removeCallbacks(it)
                    activity.pendingAction = null
                }

                val moveType = activity.ttsState.f
                activity.bookCtrl.getCurrentPageIndex()
                moveType.toString()
                // TTS is not restarted when the move targets the last page of the previous
                // chapter.
                if (activity.ttsState.f != TTSPageMoveType.PREV_CHAPTER_LAST_PAGE) {
                    activity.bookCtrl.currentPageIndex
                    ReadONBookRenderActivity.runTts(activity, null, false, 3)
                }
            }

            6 -> {
                activity.bookCtrl.eraseTts()
                val currentPageIndex = activity.bookCtrl.currentPageIndex
                // On page 1 reading restarts from the first sentence instead of stepping back; -1
                // is handled below by restarting reading in place.
                if (currentPageIndex == 1) {
                    activity.ttsState.f = TTSPageMoveType.NONE
                    activity.pageState.sentenceIndex = 0
                    ReadONBookRenderActivity.runTts(activity, null, false, 3)
                } else {
                    AppConstants.BASE_CODE
                    if (currentPageIndex != -1) {
                        // Two-page mode steps back a whole spread, e.g. page 10 checks page 8
                        // first.
                        val pageStep = if (activity.bookCtrl.isTwoPageMode) 2 else 1
                        activity.pendingAction?.let {
                            activity.ttsHandler.removeCallbacks(it)
                            activity.pendingAction = null
                        }

                        var prevPage = currentPageIndex - pageStep
                        var changed = activity.bookCtrl.isPageChanged(prevPage)
                        val moveType = activity.ttsState.f
                        activity.bookCtrl.getCurrentPageIndex()
                        moveType.toString()
                        // Recorded so a later step can remove it from the handler; the page index
                        // passed here is not kept.
                        activity.pendingAction = ReadONBookTask(activity, prevPage)
                        if (changed) {
                            activity.setPageIndex(prevPage)
                        } else {
                            // Steps back one page at a time until a changed page is found; in
                            // two-page mode the index lands one lower, e.g. 10 → check 8, then 7
                            // changed → index 6.
                            while (true) {
                                prevPage--
                                changed = activity.bookCtrl.isPageChanged(prevPage)
                                if (changed) {
                                    val index = if (pageStep == 2) prevPage - 1 else prevPage
                                    activity.setPageIndex(index)
                                    break
                                }
                            }
                        }
                    } else {
                        ReadONBookRenderActivity.runTts(activity, null, false, 3)
                        activity.pendingAction = null
                    }
                }
            }

            else -> {
                AppConstants.BASE_CODE
                // The count is split as seconds: 3725 gives 1 h 2 min 5 s. Hours wrap at 12, but
                // 43200 or more shows 12.
                while (activity.ttsTimerMinutes > 0) {
                    val minutes = activity.ttsTimerMinutes
                    AppConstants.BASE_CODE
                    val sec = minutes % 60
                    val minute = (minutes / 60) % 60
                    val hour = (minutes / 3600) % 12
                    val displayHour =
                        if (43200 > minutes) hour else 12
                    activity.ttsHandler.post(
                        TimeDisplayRunnable(
                            displayHour,
                            minute,
                            sec,
                            activity
                        )
                    )
                    // Interruption is ignored, so the loop ends only when the count reaches zero.
                    try {
                        Thread.sleep(1000L)
                    } catch (e: InterruptedException) {
                        // ignore
                    }

                    // The count goes down only while TTS is inactive; otherwise the same time is
                    // posted again each second.
                    if (!activity.ttsState.c) {
                        activity.ttsTimerMinutes--
                    }
                }

                // Mode 6 of the UI task resets the timer views once the count is used up.
                activity.ttsHandler.post(ReadONBookUiTask(activity, 6))
                activity.ttsTimerThread = null
            }
        }
    }
}
