/*
 * Shows the count in parentheses in the header, for example 12 as (12), only while the fragment is
 * safe.
 */
package kr.co.belrolor.ebook.ui.main

import app.databinding.DetailHeaderBinding

class ShelfCountCoroutine(
    private val fragment: MainFragment,
    private val count: Int
) {
    fun invokeSuspend() {
        if (fragment.isSafe) {
            (fragment.binding as DetailHeaderBinding).countText.text = "($count)"
        }
    }
}
