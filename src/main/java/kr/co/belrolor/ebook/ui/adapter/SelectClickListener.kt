/*
 * Toggles one shelf item's checked state on click and redraws its selection marks, for a grid or
 * list holder chosen by kind. The new state goes into both the shared BooleanRef and checkedStates
 * at index, keeping the adapter's array in step with this row. After each toggle the whole array
 * is scanned, so the repository can recolour its check text.
 */
package kr.co.belrolor.ebook.ui.adapter

import android.support.v4.media.EbookUtils
import android.view.View
import kotlin.jvm.internal.Ref
import kr.co.belrolor.ebook.R

class SelectClickListener (
    val checked: Ref.BooleanRef,
    val checkedStates: BooleanArray,
    val index: Int,
    val holder: BindingViewHolder,
    val adapter: BookShelfAdapter,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        // 0: grid item, any other value: list item
        when (kind) {
            0-> {
                val wasChecked = checked.element
                val willCheck = !wasChecked
                checked.element = willCheck
                // Index must lie inside checkedStates, or this write throws.
                checkedStates[index] = willCheck

                // With kind 0 the holder must be a BookShelfGridViewHolder, or this cast throws.
                val b = (holder as BookShelfGridViewHolder).binding
                // The overlay shows only when the item is now checked and the adapter is in select
                // mode; checking outside select mode leaves it gone.
                b.progressPanel.image6.visibility =
                    if (willCheck && adapter.isSelectMode()) View.VISIBLE else View.GONE
                // Picks a filled or outline check icon, each with an e-ink variant chosen by
                // EbookUtils.isEinkMode().
                b.progressPanel.image3.setImageResource(
                    if (willCheck) { if (EbookUtils.isEinkMode()) R.drawable.ic_check_circle_eink_fill else R.drawable.ic_check_circle_fill }
                    else if (EbookUtils.isEinkMode()) R.drawable.ic_check_circle_eink else R.drawable.ic_check_circle
                )
                // True only when every entry is checked; an empty array also gives true.
                val allSelected = checkedStates.all { it }
                adapter.bookRepository?.updateCheckTextColor(allSelected)
            }
            else->{
                val wasChecked = checked.element
                val willCheck = !wasChecked
                checked.element = willCheck
                checkedStates[index] = willCheck

                val b = (holder as BookShelfListViewHolder).binding
                b.includedItem.image6.visibility =
                    if (willCheck && adapter.isSelectMode()) View.VISIBLE else View.GONE
                // List rows also get a square_btn frame while checked in select mode, otherwise a
                // transparent background.
                b.contentLayout.setBackgroundResource(

                    if (willCheck && adapter.isSelectMode()) {
                        R.drawable.square_btn
                    } else {
                        android.R.color.transparent
                    }
                )
                b.includedItem.image3.setImageResource(
                    if (willCheck) {
                        if (EbookUtils.isEinkMode()) R.drawable.ic_check_circle_eink_fill else R.drawable.ic_check_circle_fill
                    } else {
                        if (EbookUtils.isEinkMode()) R.drawable.ic_check_circle_eink else R.drawable.ic_check_circle
                    }
                )
                val allSelected = checkedStates.all { it }
                adapter.bookRepository?.updateCheckTextColor(allSelected)
            }
        }
    }

}
