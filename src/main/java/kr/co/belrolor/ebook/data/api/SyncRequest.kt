/*
 * Groups customer, store and user identifiers, which stay null until set, with device and trace
 * info built from the given Context at construction.
 */
package kr.co.belrolor.ebook.data.api

import android.content.Context
import kr.co.belrolor.ebook.data.remote.model.Device
import kr.co.belrolor.ebook.data.remote.model.TraceInfo
import kr.co.belrolor.ebook.data.remote.model.base.AGsonObject

class SyncRequest(context: Context): AGsonObject() {
    var custKey: String? = null
    var storeId: String? = null
    var userNo: String? = null
    var deviceInfo: Device = Device(context)
    var trace: TraceInfo = TraceInfo(context)
}
