package kr.co.belrolor.ebook.data.remote.model.noti

/** One push notice of the notice list; requests send only notiId and isRead. */
class NotiItem(
    var notiId: String? = null,
    var isRead: Boolean = false,
    var notiMsg: String? = null,
    var thumbnailUrl: String? = null,
    var inDate: String? = null,
    var link: String? = null
)
