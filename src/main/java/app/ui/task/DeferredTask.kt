package app.ui.task

import app.dispatch.ViewerController
import app.handler.DispatchRunnable

class DeferredTask(val owner: Any?, val target: Any?, var done: Boolean, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            else -> {
                val dispatch = owner as ViewerController

                // Any pending message with this code is removed before the new runnable is posted.
                if (dispatch.handler.hasMessages(35793000)) {
                    dispatch.handler.removeMessages(35793000)
                }

                dispatch.handler.post(DispatchRunnable(18, this))
            }
        }
    }
}
