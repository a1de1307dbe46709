package kr.co.belrolor.ebook.ui.main

import android.content.DialogInterface
import androidx.core.os.bundleOf
import app.book.query.BookInfoBundle
import app.databinding.CheckEditBinding
import kotlin.jvm.internal.Ref
import kr.co.belrolor.ebook.R
import kr.co.belrolor.lib.ui.Alert

/**
 * OK handler for opening a set in grid mode. It navigates with the set's bundleCode only when the
 * typed text equals the lock password.
 */
class BookShelfSetConfirmListener(
    private val nameRef: Ref.ObjectRef<CheckEditBinding>,
    private val item: BookInfoBundle,
    private val controller: BookShelfController,
    private val state: BookShelfAdapter
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val text: CharSequence? = nameRef.element!!.editText.text
        // Empty input does nothing, and a mismatch shows the wrong-password alert. The check is exact
        // and matches BookShelfNameConfirmListener.
        if (!text.isNullOrEmpty()) {
            if (item.bookInfoRecord.lockPW == nameRef.element!!.editText.text.toString()) {
                val bundle = bundleOf("bookshelf_set_id" to item.purchaseRecord.bundleCode)
                controller.navController.navigate(R.id.action_MainFragment_to_BookShelfSubFragment, bundle, null)
            } else {
                Alert.OK(state.activity, R.string.dialog_wrong_bookshelf_name)
            }
        }
    }
}
