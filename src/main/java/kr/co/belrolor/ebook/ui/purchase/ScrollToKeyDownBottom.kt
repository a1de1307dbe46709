/*
 * Jumps the grid to the last item at itemCount minus 1; an empty adapter gives position -1.
 */
package kr.co.belrolor.ebook.ui.purchase

import androidx.recyclerview.widget.RecyclerView
import kr.co.belrolor.ebook.ui.view.AutoFitGridRecyclerView

fun scrollToKeyDownBottom(scroll:AutoFitGridRecyclerView,adapter: RecyclerView.Adapter<*>){
    scroll.scrollToPosition(adapter.itemCount-1)
}
