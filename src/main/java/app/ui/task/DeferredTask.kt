package app.ui.task

import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.x_2

import com.google.android.material.behavior.SwipeDismissBehavior

import app.dispatch.ViewerController
import app.handler.DispatchRunnable

class DeferredTask(val owner: Any?, val target: Any?, var done: Boolean, val kind: Int) : Runnable {
    /**
     * The event is stored as owner and the registry as target.
     */
    constructor(registry: x_2, event: Lifecycle.Event) : this(event, registry, false, 1)

    override fun run() {
        when (kind) {
            0 -> {
                val other: SwipeDismissBehavior<*> = owner as SwipeDismissBehavior<*>
                val thisController = other.a
                val component: View = target as View
                // Re-posts itself each animation frame until thisController is null or h() is
                // false; other.b is called only when done is true.
                if (thisController == null || !thisController.h()) {
                    if (done) {
                        other.b?.a(component)
                    }
                } else {
                    component.postOnAnimation(this)
                }
            }
            1 -> if (!done) {
                (target as x_2).f(owner as Lifecycle.Event)
                // Later runs do nothing, so the event is sent at most once.
                done = true
            }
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
