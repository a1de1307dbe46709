/*
 * Calls fragment.tryDownload with the selection only when MaxUtil.checkAndUpdate returns true; the
 * list is cast unchecked to PurchaseRecord.
 */
package kr.co.belrolor.ebook.ui.purchase

import kr.co.belrolor.ebook.MaxUtil
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord

suspend fun setAllDownRun(fragment:PurchaseBaseFragment,sel: List<Any?>){
    if (MaxUtil.checkAndUpdate(fragment.mActivity, {}, {})){
        @Suppress("UNCHECKED_CAST")
        fragment.tryDownload(sel as List<PurchaseRecord>)
    }
}
