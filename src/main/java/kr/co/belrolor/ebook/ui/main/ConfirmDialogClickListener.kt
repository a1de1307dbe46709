package kr.co.belrolor.ebook.ui.main

import android.content.DialogInterface
import kr.co.belrolor.ebook.R
import kr.co.belrolor.lib.ui.WaitDialog

/**
 * Answers of the shelf delete prompts. Kind 0 is "cancel" on a swiped shelf row: the row slides
 * back. Kind 1 is "OK" in the shelf settings: the shelf is deleted (ShelfTaskRunnable 0).
 */
class ConfirmDialogClickListener(val kind: Int, val target: Any) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> (target as BookshelfListAdapter).notifyDataSetChanged()
            else -> {
                val fragment = target as BookshelfSettingFragment
                WaitDialog(fragment.activity).wait(R.string.shelf_remove_progress, ShelfTaskRunnable(fragment, 0))
            }
        }
    }
}
