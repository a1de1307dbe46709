package threading

import app.task2.DispatchTask
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCountCallback

/** Background steps posted by DispatchTask; [kind] picks the step. */
class TaskRunnable(private val kind: Int, private val task: DispatchTask) : Runnable {
    override fun run() {
        when (kind) {
            // Loads the chapter task.arg into the page-count view; its page total comes back
            // through the bridge to the counting callback.
            28 -> try {
                val callback = task.target as PageCountCallback
                callback.host.loadChapter(task.arg, callback.forceFinal)
            } catch (e: Exception) {
                e.message
            }
        }
    }
}
