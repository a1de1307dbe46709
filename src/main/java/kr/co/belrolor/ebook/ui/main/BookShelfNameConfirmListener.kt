package kr.co.belrolor.ebook.ui.main

import android.content.DialogInterface
import app.book.query.BookInfoBundle
import app.databinding.CheckEditBinding
import kotlin.jvm.internal.Ref
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.ui.adapter.BookShelfAdapter as BookListAdapter
import kr.co.belrolor.lib.ui.Alert

/**
 * OK handler for the grid MORE dialog. It opens book info only when the typed text equals the
 * book's lock password.
 */
class BookShelfNameConfirmListener(
    private val nameRef: Ref.ObjectRef<CheckEditBinding>,
    private val item: BookInfoBundle,
    private val controller: BookShelfController,
    private val position: Int,
    private val adapterRef: Ref.ObjectRef<BookListAdapter?>,
    private val state: BookShelfAdapter
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val text: CharSequence? = nameRef.element!!.editText.text
        // Empty input does nothing. Any other mismatch shows the wrong-password alert. The comparison
        // is exact: case-sensitive and untrimmed.
        if (!text.isNullOrEmpty()) {
            if (item.bookInfoRecord.lockPW == nameRef.element!!.editText.text.toString()) {
                controller.navigateToBookInfo(item, position)
            } else {
                Alert.OK(state.activity, R.string.dialog_wrong_bookshelf_name)
            }
        }
    }
}
