package androidx.fragment.app

import app.gesture.GestureHelper
import history.PageRangeHistoryEntry

/**
 * A tapped link into a later chapter (LinkTask): off the main thread, then on it, the reader keeps
 * the page it leaves in its history and opens [chapter] at the link's anchor ([parts] is the url
 * split at '#'), or at its first page when the url names no anchor.
 */
class F0_2(
    val helper: GestureHelper,
    val basePath: String,
    val chapter: Int,
    val url: String,
    val parts: Array<String>
) : Runnable {
    override fun run() {
        val view = helper.viewer
        view.hostActivity.runOnUiThread {
            val current = view.getCurrentPageIndex()
            if (current != -1) {
                view.hostActivity.gestureHelper.push(current)
            }
            if (parts.size > 1) {
                view.goToAnchor(chapter, parts[1])
            } else {
                view.goToPageIndex(chapter, 1)
            }
            view.hostActivity.gestureHelper.add(PageRangeHistoryEntry(chapter, 1))
        }
    }
}
