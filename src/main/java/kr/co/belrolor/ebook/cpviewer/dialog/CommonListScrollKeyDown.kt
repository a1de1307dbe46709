/*
 * Jumps the dialog fragment's list to the fixed position supplied when this object was built.
 */
package kr.co.belrolor.ebook.cpviewer.dialog

import app.binding.ListScreenBinding

class CommonListScrollKeyDown (private val frag: CommonListDialogFragment, private val lastPosition: Int) {

    fun scroll() {
        (frag.binding as ListScreenBinding).recyclerView.scrollToPosition(lastPosition)
    }
}
