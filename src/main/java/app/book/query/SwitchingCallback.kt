/*
 * Dispatches a single callback result by type to one of three handlers. Type 24 takes an
 * ApplyResult and asks the adapter's fragment to reload the updated book's shelf. Type 25 hands
 * the bundle and the ApplyResult to SetBookshelfFragment. Every other type takes a Boolean from
 * the reader activity and either asks for confirmation or goes straight to the memo highlight
 * flow.
 */
package app.book.query

import android.app.AlertDialog
import app.background.AppConstants
import app.ui.actions.DialogActionListener
import kr.co.belrolor.ebook.ApplyResult
import kr.co.belrolor.ebook.ui.main.BookShelfController
import kr.co.belrolor.ebook.ui.main.BookShelfAdapter
import kr.co.belrolor.ebook.ui.main.SetBookshelfFragment
import kr.co.belrolor.epubreader.R
import kr.co.belrolor.epubreader.readonbook.bookrender.BookActionTask
import kr.co.belrolor.epubreader.readonbook.bookrender.DialogClickListener
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity
import kotlin.jvm.internal.Ref.IntRef

/**
 * `type` 값에 따라 서로 다른 동작을 수행하는 콜백.
 */
class SwitchingCallback(
    val type: Int,
    val receiver: Any?,
    val argument: Any?
) : (Any?) -> Any? {

    /**
     * Builds the type 24 variant with the adapter as receiver and the clicked bundle as argument.
     */
    constructor(
        fragment: BookShelfController,
        adapter: BookShelfAdapter,
        clickedBookInfo: BookInfoBundle
    ) : this(24, adapter, clickedBookInfo)

    override fun invoke(p1: Any?): Any? {
        when (type) {
            24 -> {
                val applyResult = p1 as ApplyResult
                applyResult.toString()
                val base = AppConstants.BASE_CODE
                val adapter = receiver as BookShelfAdapter
                val updated = argument as BookInfoBundle


                // Nothing reloads when the adapter has no fragment; otherwise only the shelf given
                // by the bundle's bookshelfId is rechecked.
                adapter.fragment?.checkReload(updated.bookInfoRecord.bookshelfId)
                return Unit
            }
            25 -> {
                val updated = argument as BookInfoBundle
                return (receiver as SetBookshelfFragment).onBookinfoResult(updated, p1 as ApplyResult)
            }
            else -> {
                val activity = receiver as ReadONBookRenderActivity


                // True opens a non-cancelable dialog whose positive button passes the shared
                // IntRef to DialogActionListener with code 15 and whose negative button uses
                // DialogClickListener with code 4; false skips the dialog.
                if ((p1 as Boolean).equals(true))
                {
                    var builder: AlertDialog.Builder = AlertDialog.Builder(activity.context)
                    builder.setCancelable(false)
                    builder.setMessage(R.string.highlightAmemo_edit)
                    builder.setPositiveButton("변경", DialogActionListener(15, activity, argument as IntRef))
                    builder.setNegativeButton("취소", DialogClickListener(activity, 4))

                    builder.create()
                    builder.show()
                } else
                {
                    activity.bookCtrl.showMemoHighlight(BookActionTask(activity, 13))
                    // Page state is cleared only after the action task has been handed to
                    // showMemoHighlight.
                    activity.bookCtrl.clearPageState()
                }
                return Unit

            }
        }
    }
}
