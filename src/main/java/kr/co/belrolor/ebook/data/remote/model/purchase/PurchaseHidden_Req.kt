/*
 * Builds a single UpdateDisplay request for one purchase. setInfo sets the user key from custkey,
 * then copies the item id, order number and sale type into the ebook payload.
 */
package kr.co.belrolor.ebook.data.remote.model.purchase

import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.sync.`object`.AReqBase
import kr.co.belrolor.ebook.sync.`object`.HiddenEbook

class PurchaseHidden_Req : AReqBase() {
    public var ebook: HiddenEbook = HiddenEbook()

    override fun getMethodName(): String {
        return "UpdateDisplay"
    }

    fun setInfo(custkey: String, purchaseInfo: PurchaseRecord) {
        setUserno2Custkey(custkey)
        ebook.itemId = purchaseInfo.itemId
        ebook.orderNo = purchaseInfo.orderNo
        ebook.saleType = purchaseInfo.saleType.toString()
    }

}
