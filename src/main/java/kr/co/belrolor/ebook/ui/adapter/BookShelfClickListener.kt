/*
 * Turns a tap on a bookshelf row into a single dispatchClick call. The call carries the row's book
 * bundle, its position and the current value of a shared Boolean flag, and the constructor's kind
 * picks the click type.
 */
package kr.co.belrolor.ebook.ui.adapter

import android.view.View
import app.book.query.BookInfoBundle
import kotlin.jvm.internal.Ref
import kr.co.belrolor.ebook.ui.main.BookShelfViewModel

// 책장 항목 클릭을 전달한다. kind 0~2 는 OPEN, 그 외는 MORE
class BookShelfClickListener(
    val dispatcher: ItemClickDispatcher?,
    val bundle: BookInfoBundle,
    val position: Int,
    val flagRef: Ref.BooleanRef,
    val kind: Int
) : View.OnClickListener {
    /**
     * The flag is read when the tap happens, not when the listener is built, so a change made
     * through flagRef afterwards still reaches the dispatcher. With a null dispatcher the tap does
     * nothing.
     */
    override fun onClick(_view: View) {
        when (kind) {
            0 -> {
                dispatcher?.dispatchClick(
                    bundle,
                    position,
                    BookShelfViewModel.ClickType.OPEN,
                    flagRef.element
                )

            }

            1 -> {

                dispatcher?.dispatchClick(
                    bundle,
                    position,
                    BookShelfViewModel.ClickType.OPEN,
                    flagRef.element
                )

            }

            2 -> {
                dispatcher?.dispatchClick(
                    bundle,
                    position,
                    BookShelfViewModel.ClickType.OPEN,
                    flagRef.element
                )

            }

            else -> {
                dispatcher?.dispatchClick(
                    bundle,
                    position,
                    BookShelfViewModel.ClickType.MORE,
                    flagRef.element
                )

            }
        }
    }
}
