package kr.co.belrolor.ebook.data.remote.model.noti

import kr.co.belrolor.ebook.data.remote.model.base.AGsonObject

/** Request of the notice list, read marks and deletion. */
class NotiReq : AGsonObject() {
    var custKey: String? = null
    var deviceId: String? = null
    val notiMessageList = ArrayList<NotiItem>()
}
