/*
 * Routes a fragment result, a request key plus a Bundle, to one of four fragment types chosen by
 * kind. Kind 0 goes to BookshelfListFragment, kind 2 to MainFragment and any other value to
 * SetBookshelfFragment, each receiving key and bundle. Kind 1 ignores both and reloads the
 * selected bookshelf of a BookshelfSettingFragment. The fragment must match its kind, or the cast
 * throws ClassCastException.
 */
package kr.co.belrolor.ebook.ui.main

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.background.AppConstants

class FragmentResultListener(
    val kind: Int,
    val fragment: Fragment
) : (String, Bundle) -> Unit {
    override fun invoke(key: String, bundle: Bundle) {
        when (kind) {
            0 -> {
                (fragment as BookshelfListFragment).onResultReceived(key, bundle)
            }
            1 -> {
                "${bundle}${AppConstants.BASE_CODE}".toString()
                val settingFragment = fragment as BookshelfSettingFragment
                // Reloads the bookshelf by its "bookshelf_id" argument, or an empty string when
                // absent, and the current selection's name, so the cover is refreshed from fresh
                // data.
                settingFragment.viewModel.selectedBook = settingFragment.dbHelper.selectBookShelf(
                    settingFragment.arguments?.getString("bookshelf_id") ?: "",
                    settingFragment.viewModel.selectedBook?.name
                )
                settingFragment.updateCoverImage()
            }
            2 -> {
                (fragment as MainFragment).onBookshelfResultReceived(key, bundle)
            }
            else -> {
                (fragment as SetBookshelfFragment).onResultReceived(key, bundle)
            }
        }
    }
}
