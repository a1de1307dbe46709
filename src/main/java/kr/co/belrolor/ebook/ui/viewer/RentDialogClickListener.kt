/*
 * Handles a dialog button click by removing the book, with the action code choosing between a
 * waited path that reloads the screen and a direct one.
 */
package kr.co.belrolor.ebook.ui.viewer

import android.app.Activity
import android.content.DialogInterface
import android.text.TextUtils
import app.book.query.BookInfoBundle
import com.garvirio.crema.module.db.DBHelper
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.manager.BookRemover
import kr.co.belrolor.lib.ui.WaitDialog

class RentDialogClickListener(
    private val activity: Activity,
    private val bookInfo: BookInfoBundle,
    private val action: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (action) {
            // Action 0 runs the delete through BookInfoDeleteTask behind a wait message, and that
            // task also reloads the main fragment afterwards.
            0 -> {
                WaitDialog(activity).wait(
                    R.string.msg_wait_proccess,
                    BookInfoDeleteTask(bookInfo, activity)
                )
            }

            else -> {
                // Any other action deletes directly on the click thread, follows with a further DB
                // helper call, and skips the reload.
                val dbHelper = DBHelper.getInstance(activity)
                BookRemover.deleteBookFromInfo(dbHelper, bookInfo)
                DBHelper.getInstance(activity).al_selectUserInfo_forAladin()
                TextUtils.isEmpty(bookInfo.purchaseRecord.title)
            }
        }
    }
}
