/*
 * Turns a long press on one shelf item into a MORE click sent through the dispatcher, with the
 * item, its position and the selection flag. The flag is read from the shared BooleanRef at press
 * time, so changes other listeners make to it are seen.
 */
package kr.co.belrolor.ebook.ui.adapter

import android.view.View
import app.book.query.BookInfoBundle
import kotlin.jvm.internal.Ref
import kr.co.belrolor.ebook.ui.main.BookShelfViewModel

class ItemLongClickListener2 (
    val dispatcher: ItemClickDispatcher?,
    val item: BookInfoBundle,
    val position: Int,
    val mode: Ref.BooleanRef,
    val type: Int
) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        // Types 0, 1 and any other value all send the same MORE dispatch.
        when (type) {
            0->{
                dispatcher?.dispatchClick(
                    item = item,
                    selectedPosition = position,
                    type = BookShelfViewModel.ClickType.MORE,
                    selected = mode.element
                )
                return true
            }
            1-> {
                dispatcher?.dispatchClick(
                    item = item,
                    selectedPosition = position,
                    type = BookShelfViewModel.ClickType.MORE,
                    selected = mode.element
                )
                return true
            }
        }


        dispatcher?.dispatchClick(
            item = item,
            selectedPosition = position,
            type = BookShelfViewModel.ClickType.MORE,
            selected = mode.element
        )
        // Returning true consumes the long press, so no ordinary click follows, even when
        // dispatcher is null and nothing was sent.
        return true
    }

}
