/*
 * Runs one page refresh of the activity's book controller, picked by the constructor's mode value:
 * 0 refreshes only when the controller is ready, 1 refreshes and then schedules a follow-up task,
 * and any other value does nothing.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

/**
 * Controller 페이지 UI 업데이트 Runnable.
 */
class BookCtrlRunnable(
    private val activity: ReadONBookRenderActivity,
    private val mode: Int,
    private val initial: Boolean
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> { // 준비된 경우에만 갱신
                if (!activity.isFinishing && activity.bookCtrl.isReady) {
                    activity.bookCtrl.updateCurrentPage(initial)
                }
            }
            // This mode does not check isReady. Any exception from the refresh or the post is
            // caught here, so the follow-up task is then not scheduled.
            1 -> { // 갱신 후 500ms 뒤 후속 작업 예약
                try {
                    activity.bookCtrl.updateCurrentPage(initial)
                    if (!activity.isFinishing) {
                        activity.handler2.postDelayed(ReadONBookUiTask(activity, 4), 500)
                    }
                } catch (e: Exception) {
                    e.toString()
                }
            }
        }
    }
}
