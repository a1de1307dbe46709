/*
 * Scrolls the list to its last item, then saves that same index in scrollPositions under the
 * current shelf key.
 */
package kr.co.belrolor.ebook.ui.main

import androidx.recyclerview.widget.RecyclerView

class KeyDownBottomCoroutine(
    private val view: RecyclerView,
    private val adapter: RecyclerView.Adapter<*>,
    private val fragment: MainFragment
) {
    fun invokeSuspend(): Unit = view.let {
        it.scrollToPosition(adapter.itemCount - 1)
        fragment.mainActivityModel.scrollPositions.put(
            fragment.viewmodel.shelfKey,
            adapter.itemCount - 1
        )
    }
}
