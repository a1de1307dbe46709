/*
 * Handles swipe-to-refresh on one shelf page. Outside the edit and selection view types, and with
 * a non-empty adapter, it opens BookShelfSyncDialog for this shelf's bookshelfId, passing a
 * BookShelfSyncCallback built from the controller, shelf and position. Every other case stops the
 * spinner right away.
 */
package kr.co.belrolor.ebook.ui.main

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garvirio.crema.module.db.`object`.BookShelf
import kotlin.jvm.internal.Ref
import kr.co.belrolor.ebook.ui.BookShelfSyncDialog
import kr.co.belrolor.ebook.ui.adapter.BookShelfAdapter as BookListAdapter
import kr.co.belrolor.ebook.ui.adapter.BookShelfView

class BookShelfRefreshListener(
    private val state: BookShelfAdapter,
    private val adapterRef: Ref.ObjectRef<BookListAdapter?>,
    private val bookShelf: BookShelf,
    private val controller: BookShelfController,
    private val position: Int
) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        val view = state.viewModel.viewType
        // In edit or selection view types the refresh is ignored and the spinner is stopped.
        if (view != BookShelfView.EDIT && view != BookShelfView.EDIT_SET && view != BookShelfView.SELECT_GRID &&
            view != BookShelfView.SELECT_LIST
        ) {
            // adapterRef.element must be set before a refresh. An empty shelf starts no sync, so
            // isRefreshing is cleared here or the spinner would stay on.
            if (adapterRef.element!!.items.size > 0) {
                val bookshelfId = bookShelf.bookshelfId
                val syncCallback = BookShelfSyncCallback(
                    controller,
                    bookShelf,
                    position
                )
                BookShelfSyncDialog(state.activity, bookshelfId, null, syncCallback, 10).show()
            } else {
                controller.binding.refresh.isRefreshing = false
            }
        } else {
            controller.binding.refresh.isRefreshing = false
        }
    }
}
