package kr.co.belrolor.ebook

import android.content.DialogInterface
import kr.co.belrolor.ebook.ui.main.BookshelfListAdapter

/**
 * "OK" of a confirm dialog. Kind 2: a shelf swiped in the shelf list is deleted.
 */
class SettingDialogClickHandler(val position: Int, val kind: Int, val target: Any) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            2 -> {
                val adapter = target as BookshelfListAdapter
                adapter.deleteShelf(adapter.shelves[position].bookshelfId)
            }
        }
    }
}
