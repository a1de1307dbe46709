/*
 * Applies a category choice from a category dialog to the purchase filter preference, then
 * recolors the category label, reloads the purchase list and dismisses the dialog held in the
 * shared reference.
 */
package kr.co.belrolor.ebook.ui.purchase

import app.book.query.CategoryRecord
import app.background.CommonUtils
import kotlin.jvm.internal.Ref
import kr.co.belrolor.ebook.ui.CategoryFragment
import kr.co.belrolor.ebook.ui.CategorySelectionCallback

class CategorySelectListener(
    private val fragment: PurchaseBaseFragment,
    private val dialogRef: Ref.ObjectRef<CategoryFragment>
) : CategorySelectionCallback {

    override fun onCategoriesSelected(categories: ArrayList<*>?) {
        @Suppress("UNCHECKED_CAST")
        (categories as ArrayList<CategoryRecord>?)?.let {
            // An empty list, or one whose first record is the '모든 분야' entry, clears the filter; a
            // null list leaves the preference unchanged.
            if (it.size != 0 && it[0].catName != "모든 분야") {
                fragment.purchasePreferences.categoryId  = CommonUtils.joinCategoryIds(it)
            } else {
                fragment.purchasePreferences.categoryId  = null
            }
        }
        fragment.setCategoryTextColor()

        // 뷰 갱신
        fragment.getPurchaseLoadDB()

        dialogRef.element.dismiss()

    }

}
