/*
 * Builds a delete-update payload from purchase records. The constructor wraps each record in an
 * EbookIdInfo, copying its order number, item id and sale type, and attaches device info built
 * from the context.
 */
package kr.co.belrolor.ebook.data.remote.model.purchase

import android.content.Context
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.data.remote.model.Device
import kr.co.belrolor.ebook.data.remote.model.base.AGsonObject

class UpdateDeleteList(
    val custKey: String,
    context: Context,
    purchaseList: List<PurchaseRecord>
) : AGsonObject() {
    private var ebookList: MutableList<EbookIdInfo> = ArrayList()
    var deviceInfo: Device?

    inner class EbookIdInfo(purchaseInfo: PurchaseRecord) {
        // Every entry starts with oid "0".
        var oid = "0"
        // Every entry starts as 1, and only setDelete changes it.
        private var isDelete = 1
        var orderNo: String
        var itemId: String
        var saleType: Int

        fun isDelete(): Int {
            return isDelete
        }

        fun setDelete(isDelete: Int) {
            this.isDelete = isDelete
        }

        init {
            orderNo = purchaseInfo.orderNo
            itemId = purchaseInfo.itemId
            saleType = purchaseInfo.saleType
        }
    }

    init {
        deviceInfo = Device(context)
        // An empty purchase list leaves ebookList empty, but deviceInfo is still set.
        for (oneInfo in purchaseList) {
            val eInfo = EbookIdInfo(oneInfo)
            ebookList.add(eInfo)
        }
    }
}
