/*
 * Scrolls the list to the given position and records it in scrollPositions under the current shelf
 * key.
 */
package kr.co.belrolor.ebook.ui.main

import androidx.recyclerview.widget.RecyclerView

class KeyDownCoroutine(
    private val view: RecyclerView,
    private val position: Int,
    private val fragment: MainFragment
) {
    fun invokeSuspend(): Unit = view.let {
        it.scrollToPosition(position)
        fragment.mainActivityModel.scrollPositions.put(fragment.viewmodel.shelfKey, position)
    }
}
