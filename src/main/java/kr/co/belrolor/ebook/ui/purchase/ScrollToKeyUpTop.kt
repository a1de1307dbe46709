/*
 * Jumps the grid to the first item, position 0.
 */
package kr.co.belrolor.ebook.ui.purchase

import kr.co.belrolor.ebook.ui.view.AutoFitGridRecyclerView

fun scrollToKeyUpTop(scroll:AutoFitGridRecyclerView){
    scroll.scrollToPosition(0)
}
