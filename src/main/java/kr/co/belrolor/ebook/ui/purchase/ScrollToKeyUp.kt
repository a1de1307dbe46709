/*
 * Jumps the grid to the given adapter position without animation.
 */
package kr.co.belrolor.ebook.ui.purchase

import kr.co.belrolor.ebook.ui.view.AutoFitGridRecyclerView

fun scrollToKeyUp(scroll:AutoFitGridRecyclerView,position: Int){
    scroll.scrollToPosition(position)
}
