/*
 * When invoked, tells the shelf list to refresh and the main screen that a deletion happened, via
 * fragment results, then pops the settings screen off the back stack.
 */
package kr.co.belrolor.ebook.ui.main

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController

class BookshelfDeletedResult(private val fragment: BookshelfSettingFragment) {
    operator fun invoke() {
        fragment.setFragmentResult("req_bookshelf_list", Bundle.EMPTY)
        fragment.setFragmentResult("req_main", bundleOf("isDelete" to true))
        fragment.findNavController().popBackStack()
    }
}
