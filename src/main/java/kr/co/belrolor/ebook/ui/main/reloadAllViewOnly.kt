/*
 * Reloads all of the fragment's views, always passing false.
 */
package kr.co.belrolor.ebook.ui.main

internal fun reloadAllViewOnly(fragment: MainFragment) {
    fragment.reloadAllView(false)
}
