package kr.co.belrolor.ebook.data.remote.model

import android.content.Context
import app.book.query.ReadingRecord
import kr.co.belrolor.ebook.data.remote.model.base.AGsonObject

/*
오프라인 콘텐츠 열람정보 전송
 */
class OpenReading(context: Context) : AGsonObject() {
    /** 고객번호 */
    var custKey: String? = null
    /**
     * Stays null until setReadingInfo runs.
     */
    private var readingList: ArrayList<Reading>? = null
    /** 뷰어 타입 */
    var viewerType = 1
    var deviceInfo: Device

    init {
        deviceInfo = Device(context)
    }

    /**
     * 콘텐츠 리스트 열람 정보
     * @param list DB 저장 VO List
     */
    fun setReadingInfo(list: List<ReadingRecord>) {
        // Replaces the previous list on every call. An empty input yields an empty list rather
        // than null.
        readingList = ArrayList()
        var info: Reading
        for (record in list) {
            info = Reading(record.itemId, record.isMaxItem, record.ebookId, record.readingType, record.readingDate)
            readingList?.add(info)
        }
    }
}
