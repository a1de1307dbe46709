package kr.co.belrolor.epubreader.readonbook.bookrender

/**
 * A read-aloud step left on the activity's ttsHandler as pendingAction. Kind 1: the rest of the chapter
 * holds no paragraph to read ("nonptag"), so read-aloud moves on by value pages (2 in two-page mode),
 * back for a pending Previous, as PageSwitchTask's page move (mode 1) does.
 * Kind 2: the next (or previous) chapter was asked for from page value; once its page is shown, reading aloud
 * goes on there (PageSwitchTask's default mode).
 */
class ReadOnBookDelayedTask(val activity: ReadONBookRenderActivity, val value: Int, val kind: Int) : Runnable {
    override fun run() {
        if (activity.pendingAction === this) {
            activity.pendingAction = null
        }
        // Read-aloud stopped meanwhile: nothing goes on; paused: the panel's Play goes on with this step.
        if (activity.ttsState.b == 0) return
        if (activity.ttsState.c) {
            activity.heldTtsStep = this
            return
        }
        when (kind) {
            1 -> PageSwitchTask(activity, value, 1).run()
            2 -> PageSwitchTask(activity, value, 2).run()
        }
    }
}
