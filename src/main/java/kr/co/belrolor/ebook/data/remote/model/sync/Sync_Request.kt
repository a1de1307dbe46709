package kr.co.belrolor.ebook.data.remote.model.sync

import android.content.Context
import kr.co.belrolor.ebook.data.remote.model.base.ReqBaseObject

/** Account part of a sync request: who syncs from which store. */
class Sync_Request(context: Context) : ReqBaseObject(context) {
    var userNo: String? = null
    var storeId: String? = null
}
