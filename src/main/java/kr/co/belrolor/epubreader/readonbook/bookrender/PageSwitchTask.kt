package kr.co.belrolor.epubreader.readonbook.bookrender

import app.background.CommonUtils
import app.reader.PageController
import kr.co.belrolor.ebook.tts.TTSPageMoveType

/**
 * PageSwitchTask - 페이지 전환 Task
 *
 * mode:
 *   0    : 1초 대기 후 메모 하이라이트 적용
 *   1    : TTS 페이지 이동
 *   그 외 : 페이지 준비 확인 후 TTS 갱신 (기본)
 */
class PageSwitchTask(
    private val activity: ReadONBookRenderActivity,
    private val pageOffset: Int,
    private val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> runPageChanged()
            1 -> runPageMove()
            else -> runSetPageColor()
        }
    }

    /**
     * mode 0: 1초 대기 후 AL_PATH_HILIGHTMEMO_ID 기반 메모 하이라이트 적용
     */
    private fun runPageChanged() {
        try {
            // This blocks the calling thread for one second, so mode 0 must not run on the UI
            // thread. An interrupt is swallowed and the highlight is still applied.
            Thread.sleep(1000L)
        } catch (e: InterruptedException) {
        }

        // context 초기화 여부 확인
        activity.context
        val hilightmemoId = CommonUtils.readString("AL_PATH_HILIGHTMEMO_ID")
        if (hilightmemoId != null) {
            activity.runOnUiThread(
                TtsStartRunnable(
                    activity,
                    hilightmemoId,
                    3
                )
            )
            // The memo highlight is saved under bookLock so it does not interleave with other code
            // holding that lock.
            synchronized(activity.bookLock) {
                activity.bookCtrl.dictionaryManager.saveMemoHighlight(pageOffset, hilightmemoId)
            }
        }
    }

    /**
     * mode 1: TTS 페이지 이동
     * - 이동 타입이 NONE 이 아니면 현재 페이지 인덱스 -offset 페이지로 이동
     * - NONE 이면 마지막 페이지에서는 다음 챕터로, 그 외에는 +offset 페이지로 이동
     * - 페이지 변경 안되면 추가로 스캔
     */
    private fun runPageMove() {
        // A stale pending action is dropped before a new one may be set below.
        activity.pendingAction = null

        val pageIndex = activity.bookCtrl.currentPageIndex
        val moveType = activity.ttsState.f as TTSPageMoveType?

        if (moveType != TTSPageMoveType.NONE) {
            // On page 0 or 1 the move type is reset to NONE and run() re-enters with the same mode
            // 1.
            if (pageIndex == 0 || pageIndex == 1) {
                activity.ttsState.c(TTSPageMoveType.NONE)
                run()
                return
            } else if (pageIndex == -1) {
                activity.pendingAction = null
                return
            } else {
                // Example: page 10, offset 2 gives 8. If 8 has not changed, the scan steps down
                // (7, 6, …) with no lower bound until isPageChanged is true. With offset 2, one
                // more is subtracted.
                var tmpIndex = pageIndex - pageOffset
                val changed = activity.bookCtrl.isPageChanged(tmpIndex)
                activity.pendingAction = ActivityActionRunnable(
                    activity,
                    25
                )
                if (!changed) {
                    while (!activity.bookCtrl.isPageChanged(--tmpIndex));
                    val decrement = tmpIndex - if (pageOffset == 2) 1 else 0
                    activity.setPageIndex(decrement)
                } else {
                    activity.setPageIndex(tmpIndex)
                }
            }
        } else {
            if (pageIndex == activity.bookCtrl.epubEngine.K()) {
                val menuCtrl = activity.menuController
                menuCtrl?.moveToNextChapter()
            } else if (pageIndex == -1) {
                activity.pendingAction = null
                return
            } else {
                // The forward scan has no upper bound and spins until some index reports a change.
                var tmpIndex = pageIndex + pageOffset
                if (!activity.bookCtrl.isPageChanged(tmpIndex)) {
                    while (!activity.bookCtrl.isPageChanged(++tmpIndex));
                }
                // pendingAction is assigned before the scroll and page turn are started.
                activity.pendingAction = ReadONBookTask(activity, 0, 0.toByte())
                activity.gestureHelper.push(tmpIndex)
                activity.bookCtrl.turnToPage(tmpIndex)
            }
        }
    }

    /**
     * 기본 모드: TTS 갱신
     * - 다음 페이지가 준비될 때까지 확인
     * - 기존 pendingAction 제거 후 TTS 갱신 작업 생성
     * - 현재 페이지가 idle 이면 ttsHandler에 즉시 post
     * - 그 외: ttsState.a() 이면 pendingAction = null
     */
    private fun runSetPageColor() {
        // This busy-waits on the calling thread until isPageChanged holds for pageOffset +
        // tmpIndex. Example: offset 5 with 6 and 7 not ready and 8 ready ends at 3.
        var tmpIndex = 1
        if (!activity.bookCtrl.isPageChanged(pageOffset + 1)) {
            do {
                tmpIndex++
            } while (!activity.bookCtrl.isPageChanged(pageOffset + tmpIndex))
        }

        // The previous action is removed from ttsHandler before it is replaced, so it cannot run
        // after the new one.
        if (activity.pendingAction != null) {
            activity.ttsHandler.removeCallbacks(activity.pendingAction!!)
            activity.pendingAction = null
        }

        activity.pendingAction = ReadONBookTask(activity, 4, 0.toByte())
        (activity.bookCtrl.epubEngine.w0 as PageController).bookAdapterState?.isCurrentPageIdle()

        // A missing bookAdapterState counts as idle, so the action is posted.
        if ((activity.bookCtrl.epubEngine.w0 as PageController).bookAdapterState?.isCurrentPageIdle() ?: true) {
            activity.pendingAction?.let { activity.ttsHandler.post(it) }
        } else if (activity.ttsState.a()) {
            activity.pendingAction = null
        }
    }
}
