package purchase

import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.ui.purchase.PurchaseClickType

/** A click on a purchase list item, with what was clicked on it. */
interface PurchaseItemListener {
    fun onItemClick(record: PurchaseRecord, type: PurchaseClickType, position: Int)
}
