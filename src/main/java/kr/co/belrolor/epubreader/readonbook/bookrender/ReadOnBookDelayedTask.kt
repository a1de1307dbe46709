package kr.co.belrolor.epubreader.readonbook.bookrender

/**
 * A read-aloud step left on the activity's ttsHandler as pendingAction. Kind 1: the page holds no
 * paragraph to read ("nonptag"), so the reader turns on by value pages (2 in two-page mode).
 * Kind 2: the next (or previous) chapter was asked for from page value; once its page is shown, reading aloud
 * goes on there (PageSwitchTask's default mode).
 */
class ReadOnBookDelayedTask(val activity: ReadONBookRenderActivity, val value: Int, val kind: Int) : Runnable {
    override fun run() {
        if (activity.pendingAction === this) {
            activity.pendingAction = null
        }
        when (kind) {
            1 -> activity.bookCtrl.movePage(value)
            2 -> PageSwitchTask(activity, value, 2).run()
        }
    }
}
