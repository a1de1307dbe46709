/*
 * Handles a tap on a category row by toggling that category as the owner adapter's single
 * remembered selection and reporting the result through an optional callback. Tapping the selected
 * row clears the selection. In single-selection mode with a non-empty `bookShelfId`, tapping a
 * different row only shows a toast. Otherwise the tapped category is sent to the callback and its
 * id string becomes `beforeSelectId`, after which the whole list is redrawn.
 */
package kr.co.belrolor.ebook.ui.adapter

import android.view.View
import kr.co.belrolor.ebook.R
import kr.co.belrolor.lib.ui.ALToast
import app.book.query.CategoryRecord

class SelectionClickListener (
    private val owner: BookShelfCategoryAdapter,
    private val singleSelection: Boolean,
    private val callback: OnItemsLoadedListener?,
    private val item: CategoryRecord
) : View.OnClickListener {
    override fun onClick(v: View) {
        // 선택 해제
        val select = v.tag == owner.beforeSelectId

        // 단수 선택일 경우 선택했는 항목이 있으면 추가 불가
        if (singleSelection && owner.bookShelfId.isNotEmpty() && !select) {
            ALToast.shortMSG(
                owner.getContext3(),
                owner.getContext3().getString(R.string.category_txt_1)
            )
            // Returning here leaves `beforeSelectId` and the callback untouched.
            return
        }

        val id: String
        if (select) {
            callback?.onItemsLoaded(null)
            // Clearing sends null to the callback and stores an empty id, so no row's tag matches
            // afterwards.
            id = ""
        } else {
            val list: java.util.ArrayList<CategoryRecord> = java.util.ArrayList<CategoryRecord>()
            list.add(item)

            // callback
            callback?.onItemsLoaded(list)

            // The row whose name is the literal 전체 stores only cat1. Any other row stores both
            // values, for example cat1 5 and cat2 12 give "5,12".
            if ("전체" == item.catName) {
                id = item.cat1.toString()
            } else {
                id = item.cat1.toString() + "," + item.cat2
            }
        }

        owner.beforeSelectId = id
        owner.notifyDataSetChanged()
    }
}
