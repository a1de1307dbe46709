/*
 * Jumps the list to the first item and saves index 0 as the current shelf's scroll position.
 */
package kr.co.belrolor.ebook.ui.main

import androidx.recyclerview.widget.RecyclerView

class KeyUpTopCoroutine(
    private val view: RecyclerView,
    private val fragment: MainFragment
) {
    fun invokeSuspend(): Unit = view.let {
        it.scrollToPosition(0)
        fragment.mainActivityModel.scrollPositions.put(fragment.viewmodel.shelfKey, 0)
    }
}
