/*
 * Receives search input for a list dialog. Index 0 takes a search word and echoes it into the
 * search box, and any other index takes a result list and displays it.
 */
package kr.co.belrolor.ebook.cpviewer.dialog

import android.view.View

class CommonListSearchCallback(private val fragment: CommonListDialogFragment, private val index: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        fragment.apply {
            when (index) {
                0 -> {
                    fragment.searchWord = p1 as String
                    listBinding.searchEdit.setText(fragment.searchWord)
                }
                else -> {
                    // The title is shown only when no results came back; toList hands the adapter
                    // its own copy of the list.
                    if (!(p1 as ArrayList<*>).isEmpty()) {
                        listBinding.titleText.visibility = View.GONE
                    } else {
                        listBinding.titleText.visibility = View.VISIBLE
                    }
                    mSearchListAdapter.submitList(p1.toList())
                }
            }
        }
    }
}
