package dispatch

import app.dispatch.ViewerController

/**
 * Runs once the page script has carried the selection onto the next page (the bridge's
 * pendingRunnable, kind 0): the next page is shown so the selection goes on there.
 */
class ControllerCallback(val controller: ViewerController, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> controller.handler.post { controller.movePage(1) }
        }
    }
}
