/*
 * Backs a reorderable list of bookshelves, binding each row to a BookshelfItemViewHolder with the
 * shared listener. The adapter edits the shelves list it was given in place: drags move entries
 * and store a new sequence, and swipes ask for confirmation before deletion. Position 0 is pinned,
 * because moves onto it, swipes of it and deletion of it are all refused. Deletion runs a
 * BookshelfDeleteTask behind a wait dialog.
 */
package kr.co.belrolor.ebook.ui.main

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.background.CommonUtils
import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.BookShelf
import compat.Util
import app.databinding.ToolbarHeaderBinding
import kotlin.jvm.internal.Ref
import kr.co.belrolor.ebook.ApplyResult
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.SettingDialogClickHandler
import kr.co.belrolor.ebook.manager.BookshelfSync
import kr.co.belrolor.ebook.PurchaseUtils.returnResult
import kr.co.belrolor.lib.ui.Alert
import kr.co.belrolor.lib.ui.WaitDialog
import androidx.recyclerview.widget.RecyclerView
import reorder.ReorderableAdapter

class BookshelfListAdapter(
    val fragment: BookshelfListFragment,
    val shelves: ArrayList<BookShelf>,
    private val listener: BookshelfListFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ReorderableAdapter {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ToolbarHeaderBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return BookshelfItemViewHolder(fragment, binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as BookshelfItemViewHolder
        val bookshelf = shelves[position]
        viewHolder.bind(bookshelf, listener, position)
    }

    override fun getItemCount(): Int {
        return shelves.size
    }


    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        when {
            (fromPosition == toPosition) -> return
            (toPosition == 0) -> return
        }

        val shelves = shelves
        val movingItem = shelves.removeAt(fromPosition)
        shelves.add(toPosition, movingItem)
        // Worked example: with sequences 10000, 20000 and 30000, moving the last shelf to index 1
        // gives prev 10000 and next (20000 + 10000) / 2 = 15000, which is saved on the moved
        // shelf. A previous sequence below 10000 is raised to 10000 before this step.
        val movingPrev = shelves[toPosition-1].sequence.toInt()
        val movingPrevInt = if(movingPrev < 10000) 10000 else movingPrev
        // new sequence: 10000 past the previous shelf at the end, otherwise halfway between both neighbours
        val movingNext = if (shelves.size == (toPosition + 1)) 10000+ movingPrevInt else (shelves[toPosition+1].sequence.toInt() + movingPrevInt) / 2
        // no gap left between the neighbours: renumber all shelves
        val reorder = (movingNext <= movingPrevInt)
        // Example: neighbours at 10000 and 10001 give (10001 + 10000) / 2 = 10000, which is not
        // above 10000, so BookshelfSync.reorderShelves runs instead of a single row update.
        if (reorder) {
            BookshelfSync.reorderShelves(fragment.requireContext(), toPosition)
        }else {
            val s: BookShelf = shelves[toPosition]
            s.sequence = movingNext.toString()
            val dbHelper = DBHelper.getInstance(fragment.context)
            dbHelper.updateBookShelf(s)
        }
        // The list was already rearranged above, so this call only animates the row;
        // ApplyResult.OK is then passed to returnResult on the nav controller.
        notifyItemMoved(fromPosition, toPosition)
        fragment.findNavController().returnResult(ApplyResult.OK, false)
    }



    /**
     * Swipes on position 0 are ignored. The name is cut with CommonUtils.truncate(20, ...) and
     * wrapped in angle brackets ahead of the confirm text, and the OK and Cancel handlers receive
     * the position and this adapter.
     */
    override fun onItemSwipe(position: Int) {
        if(position != 0) {
            var str =shelves[position].name
            str= CommonUtils.truncate(20,str)
            val message = Util.joinStrings("<", str,"> ", fragment.getString(R.string.msg_delete_bookshelf_confirm))
            Alert.OKCancel(
                fragment.context,
                message,
                SettingDialogClickHandler(position, 2, this),
                ConfirmDialogClickListener(0, this)
            )
        }
    }

    /**
     * Keeps the last index whose bookshelfId matches. An unmatched or null id leaves the index at
     * 0, so the method returns without deleting anything, just as it does for the first shelf.
     */
    fun deleteShelf(shelfId: String?) {
        val ref = Ref.IntRef()
        for ((index, shelf) in shelves.withIndex()) {
            if (shelf.bookshelfId == shelfId) {
                ref.element = index
            }
        }
        // the first shelf is never deleted
        if (ref.element == 0) {
            return
        }

        // The same IntRef is passed to the task along with the shelf, so the task receives the
        // index found above.
        WaitDialog(fragment.activity).wait(R.string.shelf_remove_progress, BookshelfDeleteTask(shelves[ref.element], this, fragment, ref))
    }
}
