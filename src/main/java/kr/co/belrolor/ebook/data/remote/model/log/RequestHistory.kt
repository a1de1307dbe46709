package kr.co.belrolor.ebook.data.remote.model.log

import android.content.Context
import kr.co.belrolor.ebook.data.remote.model.Device
import kr.co.belrolor.ebook.data.remote.model.base.AGsonObject

/** Report of a first install (historyType 1) or an update (2) of the app. */
class RequestHistory(context: Context) : AGsonObject() {
    var custKey: String? = null
    var historyType = 0
    val deviceInfo = Device(context)
    val methodName: String
        get() = "RequestAppHistory"
}
