package app.dispatch

/**
 * Posted after a press has picked a word (ReaderTask action 1): kind 0 opens the selection's
 * action popup over the selection handles.
 */
class RenderCallback(private val kind: Int, private val task: ReaderTask) : Runnable {
    override fun run() {
        if (kind == 0) {
            val handler = task.target as SelectionHandler
            val start = handler.startRect ?: return
            val end = handler.endRect ?: return
            handler.view.selectionPopup.showPopupPosition(start.left, false, start.top, end.right, end.bottom,
                0, 0, 0, 0, false)
        }
    }
}
