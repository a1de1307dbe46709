/*
 * Moves the dialog fragment's list to the fixed position given at construction, after casting its
 * binding.
 */
package kr.co.belrolor.ebook.cpviewer.dialog

import app.binding.ListScreenBinding

class CommonListScrollKeyUp (private val frag: CommonListDialogFragment, private val firstPosition: Int) {

    fun scroll() {
        (frag.binding as ListScreenBinding).recyclerView.scrollToPosition(firstPosition)
    }
}
