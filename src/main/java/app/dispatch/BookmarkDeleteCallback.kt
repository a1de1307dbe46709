package app.dispatch

import task.Task

/**
 * The page's answer to a selection started at a point (SelectionHandler.startSelection): the
 * selected range ("" when the point held no text). With a range the selection is shown and the
 * handle it started from ([left] or right) is the one being dragged; without one it is dropped.
 */
class BookmarkDeleteCallback(val handler: SelectionHandler, val left: Boolean) : Task() {
    override fun run() {
        val range = result
        val view = handler.view
        if (range.isNullOrEmpty() || range == "null") {
            handler.state = 0
            view.selectionStarted = false
            return
        }
        view.lastSelection = range
        view.selectionStarted = true
        handler.state = if (left) 4 else 6
    }
}
