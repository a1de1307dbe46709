package kr.co.belrolor.ebook.ui.main

import com.garvirio.crema.module.db.`object`.BookShelf

/**
 * End of a shelf page's pull-to-refresh: the spinner stops and the page reloads its books,
 * whatever the sync reported.
 */
class BookShelfSyncCallback(
    private val controller: BookShelfController,
    private val bookShelf: BookShelf,
    private val position: Int
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        controller.binding.refresh.isRefreshing = false
        controller.state.notifyItemChanged(position)
    }
}
