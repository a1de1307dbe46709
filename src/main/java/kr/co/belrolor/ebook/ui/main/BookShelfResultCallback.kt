/*
 * A result callback whose action depends on kind. Kind 0 hands an ApplyResult to
 * BookshelfBookSearchAddFragment.onBookInfoApplied and returns its value. Kind 1 writes a string
 * into a LoadImageFragment label. Any other kind reloads the selected shelf in
 * BookshelfSettingFragment and refreshes its category text. fragment and obj must match the kind
 * or the casts throw.
 */
package kr.co.belrolor.ebook.ui.main

import androidx.fragment.app.Fragment
import app.databinding.RadioOptionBinding as LoadImageBinding
import kr.co.belrolor.ebook.ApplyResult

class BookShelfResultCallback(
    private val kind: Int,
    private val fragment: Fragment
) : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? {
        when (kind) {
            0 -> return BookshelfBookSearchAddFragment.onBookInfoApplied(fragment as BookshelfBookSearchAddFragment?, obj as ApplyResult)
            1 -> {
                ((fragment as BookshelfEditFragment.LoadImageFragment).binding as LoadImageBinding).labelText.setText(obj as String?)
            }
            else -> {
                val bookshelfSettingFragment = fragment as BookshelfSettingFragment
                // The selection is replaced by a fresh database row looked up by its own
                // bookshelfId and name. A null selection passes null for both.
                bookshelfSettingFragment.viewModel.selectedBook = bookshelfSettingFragment.dbHelper.selectBookShelf(bookshelfSettingFragment.viewModel.selectedBook?.bookshelfId,  bookshelfSettingFragment.viewModel.selectedBook?.name)
                bookshelfSettingFragment.updateCategoryText()
            }
        }
        return Unit
    }
}
