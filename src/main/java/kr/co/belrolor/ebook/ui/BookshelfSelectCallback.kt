/*
 * Receives the bookshelf picker's result. When the bundle holds a bookshelf_id, it forwards that
 * id and the book's uid to req_main with isSelect true. It then pops the back stack whether or not
 * an id came back.
 */
package kr.co.belrolor.ebook.ui

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController

class BookshelfSelectCallback(private val fragment: BookinfoFragment): (String, Bundle) -> Unit {

    override fun invoke(requestKey: String, bundle: Bundle) {
        bundle.getString("bookshelf_id")?.let{ bookshelfId ->
            fragment.setFragmentResult("req_main", bundleOf("isSelect" to true, "bookshelf_id" to bookshelfId, "uniqueId" to fragment.bookInfoModel.purchaseInfo?.uid))
        }
        fragment.findNavController().popBackStack()
    }
}
