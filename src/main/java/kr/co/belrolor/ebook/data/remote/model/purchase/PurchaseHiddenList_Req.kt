/*
 * Builds an UpdateDisplayList request that carries one entry per purchase record, each copying the
 * record's item id, order number and sale type.
 */
package kr.co.belrolor.ebook.data.remote.model.purchase

import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.sync.`object`.AReqBase

class PurchaseHiddenList_Req : AReqBase() {
    private var ebookList =
        ArrayList<PurchaseHidden_Req>()

    override fun getMethodName(): String {
        return "UpdateDisplayList"
    }

    fun setInfoList(custkey: String, list: List<PurchaseRecord>) {


        for (i in list.indices) {
            val info: PurchaseRecord = list[i]
            // This runs inside the loop, so an empty list never sets the custkey on this request.
            setUserno2Custkey(custkey)
            ebookList.add(PurchaseHidden_Req().apply {
                ebook.itemId = info.itemId
                ebook.orderNo = info.orderNo
                // The Int sale type is sent as text, so 2 becomes "2".
                ebook.saleType = info.saleType.toString()
            })

        }
    }
}
