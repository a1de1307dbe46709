package purchase

import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.ui.purchase.PurchaseClickType

/** A tap on a purchase row (open or download, more, long press), handed on by the row's BiometricHolder. */
fun interface PurchaseItemListener {
    fun onItemClick(record: PurchaseRecord, type: PurchaseClickType, position: Int)
}
