/*
 * Jumps the list to the given position and saves that position as the current shelf's scroll
 * position.
 */
package kr.co.belrolor.ebook.ui.main

import androidx.recyclerview.widget.RecyclerView

class KeyUpCoroutine(
    private val view: RecyclerView,
    private val position: Int,
    private val fragment: MainFragment
) {
    fun invokeSuspend(): Unit = view.let {
        it.scrollToPosition(position)
        fragment.mainActivityModel.scrollPositions.put(fragment.viewmodel.shelfKey, position)
    }
}
