/*
 * Navigates the fragment to the bookshelf destination and does nothing else.
 */
package kr.co.belrolor.ebook.ui.main

import kr.co.belrolor.ebook.R

internal fun navigateToBookshelf(fragment: MainFragment) {
    fragment.navigate(R.id.bookshelfFragment)
}
