/*
 * Runs the OK action of a shelf confirmation dialog. Flag 0 deletes the shelf, and any other flag
 * posts the chosen shelf id as a fragment result and leaves the list screen.
 */
package kr.co.belrolor.ebook.ui.main

import android.content.DialogInterface
import com.garvirio.crema.module.db.`object`.BookShelf
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController

class BookshelfDialogClickListener(
    private val flag: Int,
    private val shelf: BookShelf,
    private val frag: BookshelfListFragment
) : DialogInterface.OnClickListener {
    override fun onClick(p0: DialogInterface?, p1: Int) {
        when (flag) {
            0 -> frag.onItemDelete(shelf.bookshelfId)
             else -> {
                // The match on destination is case-sensitive. A destination naming MainFragment
                // gets req_main with isSelect set, and any other destination gets req_book_info
                // with the book item id.
                if (frag.destination.contains("MainFragment", false)) {
                    val mBundle = bundleOf("isSelect" to true, "bookshelf_id" to shelf!!.bookshelfId)
                    frag.parentFragmentManager.setFragmentResult("req_main", mBundle)
                }
                else {
                    val mBundle2 = bundleOf("bookshelf_id" to shelf!!.bookshelfId, "item_id" to frag.bookItemId)
                    frag.parentFragmentManager.setFragmentResult("req_book_info", mBundle2)
                }

                frag.findNavController()
                    .popBackStack();
            }
        }
    }
}
