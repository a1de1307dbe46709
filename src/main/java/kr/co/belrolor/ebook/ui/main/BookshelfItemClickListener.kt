/*
 * Handles a tap on a shelf in the list. It logs an event by shelf kind and refuses the shelf whose
 * id equals the main screen's sortKey. It then either asks for confirmation in select mode or
 * returns the shelf id at once.
 */
package kr.co.belrolor.ebook.ui.main

import android.os.Bundle
import android.view.View
import app.background.AppConstants
import app.background.CommonUtils
import com.garvirio.crema.module.db.`object`.BookShelf
import kr.co.belrolor.ebook.PurchaseUtils
import kr.co.belrolor.ebook.R
import kr.co.belrolor.lib.ui.ALToast
import kr.co.belrolor.lib.ui.Alert
import androidx.navigation.fragment.findNavController

class BookshelfItemClickListener(
    private val flag: Int,
    private val frag: BookshelfListFragment,
    holder: BookshelfItemViewHolder,
    private val shelf: BookShelf
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (flag) {
            0 -> PurchaseUtils.logEvent(this.frag.requireContext(), "Bookshelf_List_default")
            else -> PurchaseUtils.logEvent(this.frag.requireContext(), "Bookshelf_List_custom")
        }
        val selectFlag = this.frag.isSelect
        AppConstants.logLevel
        val itemId = frag.bookItemId
        // The shelf shown on the main screen cannot be picked again
        if (this.frag.mainActivityModel.sortKey == shelf.bookshelfId) {
            ALToast.shortMSG(
                this.frag.requireContext(),
                this.frag.resources.getString(R.string.alrady_added_error)
            )
            return
        }
        // In select mode nothing is returned yet. The dialog's OK runs
        // BookshelfDialogClickListener with flag 1, which posts the result and pops the screen.
        if (selectFlag) {
            val isLong = String.format(frag.resources.getString(R.string.add_alert), CommonUtils.truncate(20, shelf.name))
            Alert.OKCancel(frag.context, isLong, BookshelfDialogClickListener(1, shelf, frag))
            return
        }
        // Outside select mode, req_main gets only bookshelf_id, unlike the dialog path, which also
        // sets isSelect.
        val mBundle = Bundle().apply {
            putString("bookshelf_id", shelf.bookshelfId)
        }
        frag.parentFragmentManager.setFragmentResult("req_main", mBundle)
        frag.findNavController().popBackStack()
    }
}
