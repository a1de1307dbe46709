/*
 * Dispatches the settings screen's buttons by flag. Flag 0 goes back, 1 puts the name field into
 * editing, and 2 and 3 open sub-screens for the selected shelf. Any other flag asks before
 * deleting the shelf. Both sub-screens take the shelf id from viewModel.selectedBook, which is
 * passed as null when no shelf is selected.
 */
package kr.co.belrolor.ebook.ui.main

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.os.bundleOf
import app.background.CommonUtils
import app.databinding.SettingsDialogBinding2
import kr.co.belrolor.ebook.PurchaseUtils
import kr.co.belrolor.ebook.R
import kr.co.belrolor.lib.ui.Alert
import androidx.navigation.fragment.findNavController

class BookshelfSettingClickListener(
    private val frag: BookshelfSettingFragment,
    private val flag: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (flag) {
            0 -> frag.findNavController().popBackStack()

            // Flag 1 focuses the name field and places the cursor after its last character. It
            // then requests the soft keyboard if the input method service is available.
            1 -> {
                (frag.binding as SettingsDialogBinding2).nameInput.requestFocus()
                val mLength = (frag.binding as SettingsDialogBinding2).nameInput.text
                if (mLength != null) {
                    (frag.binding as SettingsDialogBinding2).nameInput.setSelection(mLength.length)
                }

                val imm = frag.requireContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager?
                if (imm != null) {
                    imm.showSoftInput((frag.binding as SettingsDialogBinding2).nameInput, InputMethodManager.SHOW_IMPLICIT)
                }
            }

            2 -> {
                val bookshelfId = frag.viewModel.selectedBook?.bookshelfId
                val mArgs = bundleOf("bookshelf_id" to bookshelfId)
                frag.findNavController()
                    .navigate(
                        R.id.action_bookshelf_setting_to_bookshelf_select_product, mArgs, null
                    )

            }

            // Right after navigating, this registers a result observer keyed on the settings and
            // category destinations. The observer is bound to the view lifecycle and hands results
            // to BookShelfResultCallback with flag 2.
            3 -> {
                frag.findNavController()
                    .navigate(
                        R.id.bookshelfNewCategoryFragment, bundleOf("bookshelf_edit_category" to true, "bookshelf_id" to frag.viewModel.selectedBook?.bookshelfId), null
                    )
                // 카테고리구성 결과 수신하기
                PurchaseUtils.observeResultFor(
                    frag.findNavController(), frag.viewLifecycleOwner, R.id.bookshelfSettingFragment, R.id.bookshelfNewCategoryFragment,
                    BookShelfResultCallback(2, frag)::invoke)
            }
            else -> {
                // A null name makes the template print null between the brackets. OK goes to
                // ConfirmDialogClickListener with flag 1.
                var getMessage = "<${frag.viewModel.selectedBook?.name?.let { CommonUtils.truncate(20, it) }}> ${frag.getString(R.string.or_delete_a_question)}"
                Alert.OKCancel(frag.context, getMessage, ConfirmDialogClickListener(1, frag))
            }
        }
    }
}
