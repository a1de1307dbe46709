/*
 * On each scroll state change it stores the grid's first visible position under the shelf's
 * bookshelfId in viewModel.scrollPositions, then drives isAppBarExpanded when the head image
 * setting is off. At the very top with item 0 visible, the app bar expands. With item 0 visible
 * but the list still able to scroll upward, it collapses.
 */
package kr.co.belrolor.ebook.ui.main

import android.support.v4.media.EbookUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvirio.crema.module.db.`object`.BookShelf
import app.background.CommonUtils

class BookShelfScrollListener(
    private val controller: BookShelfController,
    private val state: BookShelfAdapter,
    private val bookShelf: BookShelf
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val firstVisibleItemPosition =
            (controller.binding.grid
                .getLayoutManager() as LinearLayoutManager).findFirstVisibleItemPosition()
        state.viewModel.scrollPositions[bookShelf.bookshelfId] = firstVisibleItemPosition
        val canScrollVertically = controller.binding.grid.canScrollVertically(-1)
        val viewModel = state.viewModel
        if (!canScrollVertically) {
            if (firstVisibleItemPosition == 0) {
                // When KEY_BOOKSHELF_HEADIMAGE is unset, the default is true, which leaves the app
                // bar alone. The exception is e-ink mode with getEinkBgType() other than 21, where
                // the default is false.
                if (!CommonUtils.getBoolean("KEY_BOOKSHELF_HEADIMAGE", !(EbookUtils.isEinkMode() && EbookUtils.getEinkBgType() != 21))) {
                    viewModel.isAppBarExpanded.value = true
                    return
                }
            }
        } else if (firstVisibleItemPosition == 0) {
            if (!CommonUtils.getBoolean("KEY_BOOKSHELF_HEADIMAGE", !(EbookUtils.isEinkMode() && EbookUtils.getEinkBgType() != 21))) {
                viewModel.isAppBarExpanded.value = false
            }
        }
    }
}
