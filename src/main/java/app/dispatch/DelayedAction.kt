package app.dispatch

/**
 * A selection step the touch path defers while a long press is still being handled ([kind] 0):
 * when run it clears the viewer's pending action and runs [action].
 */
class DelayedAction(@JvmField val kind: Int, @JvmField val handler: SelectionHandler,
    @JvmField val action: Runnable) : Runnable {
    override fun run() {
        handler.view.pendingAction = null
        action.run()
    }
}
