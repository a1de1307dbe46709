/*
 * Turns the bookshelf list read from the database into RecyclerView pages, one BookShelfController
 * holder per shelf wrapping a GridRefreshBinding. Binding styles each page's grid from AppPrefs
 * and MainPreferences and shows a loading indicator. It then hands the shelf, the holder, the
 * holder's state and the position to PagerSetDataCoroutine on an IO coroutine.
 * notifyBookShelfChanged maps a shelf id back to its list index so that only that page is rebound.
 */
package kr.co.belrolor.ebook.ui.main

import android.support.v4.media.EbookUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.BookShelf
import app.background.AppPrefs
import app.databinding.GridRefreshBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.BookshelfViewModel
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.preference.MainPreferences

class BookShelfAdapter(
    val activity: FragmentActivity?,
    val fragment: MainFragment?,
    val navController: NavController,
    val lifecycleOwner: LifecycleOwner?,
    val viewModel: BookshelfViewModel,
    val mainPreferences: MainPreferences
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Loaded once at construction; the list order defines the adapter positions used by binding,
     * getItemCount and notifyBookShelfChanged.
     */
    var bookShelves: ArrayList<BookShelf> = DBHelper.getInstance(activity).al_getBookShelfAll()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            GridRefreshBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

        // Throws NullPointerException at the first holder creation when the adapter was built with
        // a null activity.
        return BookShelfController(this, binding, activity!!, navController)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder's adapter position is bounds-checked before use; when it is out of range the
        // holder is left untouched.
        if (bookShelves.size > holder.bindingAdapterPosition) {
            val bookShelf = bookShelves[holder.bindingAdapterPosition]
            if (holder is BookShelfController) {
                val resources = holder.context.resources
                val isListType = AppPrefs.readFlag("KEY_BOOKSELFLISTTYPE")
                // List mode pads left and right by fab_margin and grid mode by zero; the bottom
                // always gets margin_paragraph.
                val paddingOffset =
                    if (isListType) resources.getDimension(R.dimen.fab_margin).toInt() else 0

                val grid = holder.binding.grid
                grid.setPadding(
                    paddingOffset,
                    0,
                    paddingOffset,
                    resources.getDimension(R.dimen.margin_paragraph).toInt()
                )

                // A shelf with id 7 gets the tag main_recycler7.
                grid.tag = "main_recycler${bookShelf.bookshelfId}"

                // Grid mode with grid_column_count above 649 fixes two spans and leaves the column
                // width alone. Every other case switches the layout manager, passing true for grid
                // mode, and sets the column width from coverSize.
                if (!isListType && resources.getInteger(R.integer.grid_column_count) > 649) {
                    grid.setGridSpanCount(2)
                } else {
                    grid.setLayoutMangerChange(!isListType)

                    // coverSize 0 picks small, 2 picks large, and any other value, such as 1 or 5,
                    // picks medium; the dimension is then truncated to whole pixels.
                    grid.columnWidth =
                        when (holder.state.mainPreferences.coverSize) {
                            0 -> R.dimen.cover_size_small

                            2 -> R.dimen.cover_size_large

                            else -> R.dimen.cover_size_medium
                        }.let {
                            grid.context.resources.getDimension(it).toInt()
                        }
                }

                // Only one indicator is made visible here: loadingBar in e-ink mode, progress
                // otherwise.
                if (EbookUtils.isEinkMode()) {
                    holder.binding.loadingBar.visibility = View.VISIBLE
                } else {
                    holder.binding.progress.visibility = View.VISIBLE
                }

                holder.binding.refresh.setDistanceToTriggerSync(400)

                // loads the shelf's books in the background
                CoroutineScope(Dispatchers.IO).launch {
                    PagerSetDataCoroutine(bookShelf, holder, holder.state, position).run(this)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return bookShelves.size
    }

    /**
     * Refreshes only the first shelf with a matching id, leaving forEachIndexed through a
     * non-local return; an unknown id notifies nothing.
     */
    fun notifyBookShelfChanged(bookShelfId: String) {
        bookShelves.forEachIndexed { index, bookShelf ->
            if (bookShelf.bookshelfId == bookShelfId) {
                notifyItemChanged(index)
                return
            }
        }
    }
}
