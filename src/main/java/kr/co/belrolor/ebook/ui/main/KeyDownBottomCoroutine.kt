package kr.co.belrolor.ebook.ui.main

import androidx.recyclerview.widget.RecyclerView
import adapters.AdapterBase

class KeyDownBottomCoroutine(
    private val view: RecyclerView,
    private val adapter: AdapterBase<*, *>,
    private val fragment: MainFragment
) {
    fun invokeSuspend(): Unit = view.let {
        // The last index is item count minus one; an empty adapter gives -1, which is also stored
        // below.
        it.i0(adapter.getItemCount() - 1)
        fragment.mainActivityModel.scrollPositions.put(
            fragment.viewmodel.shelfKey,
            adapter.getItemCount() - 1
        )
    }
}
