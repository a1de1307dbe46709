package kr.co.belrolor.epubreader.readonbook.bookrender

import androidx.lifecycle.lifecycleScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import task.Task

/** Where the page shown starts ("xpath:offset", as the page script reports it) is kept as a bookmark. */
class BookmarkSaveTask(val activity: ReadONBookRenderActivity) : Task() {
    override fun run() {
        val element = Ref.ObjectRef<String>()
        element.element = result ?: return
        activity.lifecycleScope.launch { activity.saveBookmarkFromElement(element) }
    }
}
