/*
 * Loads one bookshelf page's books and binds them to its grid. Filter values read from preferences
 * feed one book query, and its result fills a new adapter whose item clicks go through
 * BookShelfItemClickHandler. A main-thread coroutine then updates the grid, shows an empty-shelf
 * header when nothing matched, restores the saved scroll position and sets the scroll and
 * pull-to-refresh listeners.
 */
package kr.co.belrolor.ebook.ui.main

import app.ui.actions.ViewActionListener
import android.support.v4.media.EbookUtils
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.book.query.getAllBundles
import app.book.query.queryBookInfo
import com.garvirio.crema.module.db.`object`.BookShelf
import app.background.AppConstants
import app.background.AppPrefs
import app.background.CommonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import kr.co.belrolor.ebook.data.EbookConfig
import kr.co.belrolor.ebook.ui.adapter.BookShelfAdapter as BookInfoItemAdapter
import kr.co.belrolor.ebook.ui.adapter.BookShelfView
import kr.co.belrolor.ebook.ui.adapter.ItemClickDispatcher

class PagerSetDataCoroutine(
    private val b: BookShelf,
    private val c: BookShelfController,
    private val v: BookShelfAdapter,
    private val pos: Int
) {
    /**
     * The query runs on the calling thread, and only view changes go to a new Dispatchers.Main
     * scope. The scope argument is passed on to the click handler.
     */
    fun run(scope: CoroutineScope) {
        val i = AppConstants.BASE_CODE
        // The set locks are read again on every run, so a lock set or removed on an info sheet
        // reaches the page when it is bound again.
        c.bookCache = getAllBundles()
        val context = CommonUtils.appContext
        var i2 = AppPrefs.readInt("KEY_BOOKSHELF_PURCHASETYPE")
        // A stored purchase type of 3 is queried as 4, and every other value passes through
        // unchanged.
        if (i2 == 3) {
            i2 = 4
        }
        val bookshelfId = b.bookshelfId
        val readingStatus = AppPrefs.readInt("KEY_READINGSTATUS")
        val bookshelfFiletype = AppPrefs.readInt("KEY_BOOKSHELF_FILETYPE")
        val bookshelfCate = AppPrefs.getString("KEY_BOOKSHELF_CATE")
        // The stored sort index selects from EbookConfig.sortOrders and must be within its range,
        // or run throws before any view changes.
        val order = EbookConfig.sortOrders[CommonUtils.readInt("KEY_BOOKSELFSORT_2023")]
        val queryBookInfo = queryBookInfo(
            c.flag,
            bookshelfId,
            null,
            readingStatus,
            i2,
            bookshelfFiletype,
            bookshelfCate,
            null,
            null,
            order
        )
        // Held in a Ref so that the click handler made inside apply, and later the refresh
        // listener, can reach this adapter. The Ref is filled only after apply returns.
        val adapterRef = Ref.ObjectRef<BookInfoItemAdapter?>()
        adapterRef.element =
            BookInfoItemAdapter(v.viewModel.viewType, c.bookCache).apply {
                replaceItems(queryBookInfo)
                itemActionListener = ItemClickDispatcher(
                    BookShelfItemClickHandler(scope, c, adapterRef, v)
                )
            }
        // The shelf's total item count is read before the switch to the main thread. It tells an
        // empty shelf apart from one whose filters hide all its books.
        val bookshelfItemCount = c.dbHelper.getBookshelfItemCount(bookshelfId)
        // view updates run on the main thread
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val context2 = CommonUtils.appContext
                val devAdapter = EbookUtils.isEinkMode()
                if (devAdapter) {
                    c.binding.loadingBar.visibility = View.GONE
                } else {
                    c.binding.progress.visibility = View.GONE
                }
                val binding = c.binding
                // When the grid already has an adapter, that adapter is updated in place with the
                // current view type, lock map and query result, and the adapter built above is not
                // attached. Otherwise the new adapter becomes the grid's adapter.
                if (binding.grid.adapter != null) {
                    val i3 = AppConstants.BASE_CODE
                    val b2 = c.binding
                    (b2.grid.adapter as BookInfoItemAdapter).viewType = v.viewModel.viewType
                    (b2.grid.adapter as BookInfoItemAdapter).bundleInfoMapField = c.bookCache
                    val b3 = c.binding
                    (b3.grid.adapter as BookInfoItemAdapter).replaceItems(queryBookInfo)
                    val b4 = c.binding
                    (b4.grid.adapter as BookInfoItemAdapter).refreshItems()
                } else {
                    val i4 = AppConstants.BASE_CODE
                    c.binding.grid.adapter = adapterRef.element
                    c.binding.grid.invalidate()
                }
                if (queryBookInfo.isNotEmpty()) {
                    c.binding.header.visibility = View.GONE
                } else {
                    c.binding.header.visibility = View.VISIBLE
                    val activity = c.context
                    // When the shelf has items but none match, the button gets ViewActionListener
                    // type 13. When the shelf is empty, it gets MainClickListener type 2.
                    if (bookshelfItemCount > 0) {
                        c.binding.emptyText.text = activity.getText(2132017438)
                        c.binding.button.text = activity.getText(2132017675)
                        c.binding.button.setOnClickListener(ViewActionListener(13, v, b))
                    } else {
                        c.binding.emptyText.text = activity.getText(2132017437)
                        c.binding.button.text = activity.getText(2132018141)
                        c.binding.button.setOnClickListener(MainClickListener(2, v))
                    }
                }
                // A saved position for this shelf id is restored with offset 0, and a shelf with
                // no entry keeps its position.
                val num = v.viewModel.scrollPositions[b.bookshelfId]
                if (num != null) {
                    (c.binding.grid.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                        num,
                        0
                    )
                }
                // Old scroll listeners are cleared first, so that rebinding the page does not
                // stack several BookShelfScrollListener instances.
                c.binding.grid.clearOnScrollListeners()
                c.binding.grid.addOnScrollListener(BookShelfScrollListener(c, v, b))
                val viewType = v.viewModel.viewType
                // pull-to-refresh is off while editing or selecting
                c.binding.refresh.isEnabled =
                    !(viewType == BookShelfView.EDIT || viewType == BookShelfView.EDIT_SET
                            || viewType == BookShelfView.SELECT_GRID || viewType == BookShelfView.SELECT_LIST)
                c.binding.refresh.setOnRefreshListener(
                    BookShelfRefreshListener(
                        v,
                        adapterRef,
                        b,
                        c,
                        pos
                    )
                )
            } catch (e: Exception) {
                // Any failure while updating views is logged, and the page stays as far as it got.
                e.toString()
                val i5 = AppConstants.BASE_CODE
                Log.e("PagerSetDataCoroutine", "Failed to update shelf page views", e)
            }
        }
    }
}
