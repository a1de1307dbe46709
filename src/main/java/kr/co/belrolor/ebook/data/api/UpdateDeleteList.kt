/*
 * Pairs a customer key and device info with one entry per download entity, copying order number,
 * item id and sale type and setting isDelete to 1.
 */
package kr.co.belrolor.ebook.data.api

import android.content.Context
import entity.DownloadEntity
import kr.co.belrolor.ebook.data.remote.model.base.AGsonObject

class UpdateDeleteList(
    val custKey: String,
    context: Context,
    purchaseList:List<DownloadEntity>) : AGsonObject() {
    var deviceInfo: Device? = Device(context)

    private val ebookList: MutableList<EbookIdInfo> = ArrayList()

    /**
     * Entries follow input order; empty input gives an empty list.
     */
    init {
        for (purchaseInfo in purchaseList) {
            ebookList.add(EbookIdInfo(purchaseInfo))
        }
    }

    inner class EbookIdInfo(purchaseInfo: DownloadEntity) {
        var orderNo: String = purchaseInfo.orderNo
        var itemId: String = purchaseInfo.itemId
        var saleType: Int = purchaseInfo.saleType
        var isDelete = 1
        var oid = "0"
    }
}
