package dispatch

import app.dispatch.ViewerController

/**
 * Work for the controller's message thread. Kind 1, queued when a highlight goes on to the next
 * page: selection mode comes back on the main thread, so the carried selection can be extended.
 */
class QueuedControllerTask(val controller: ViewerController, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> controller.handler.post { controller.selectionActive = true }
        }
    }
}
