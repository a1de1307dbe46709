package kr.co.belrolor.ebook.data.remote.model

import android.content.Context
import app.book.query.DownCompleteRecord
import kr.co.belrolor.ebook.data.remote.model.base.AGsonObject

/*
    다운로드 완료 로그 전송
 */
class DownloadCompletionUpdater(context: Context) : AGsonObject() {
    /** 고객번호 */
    var custKey: String? = null
    var deviceInfo: Device
    /**
     * Stays null until one of the setters below runs.
     */
    private var downloadList: ArrayList<DownloadComplete>? = null

    init {
        deviceInfo = Device(context)
    }

    /** Trace infomation */
    var trace: TraceInfo

    init {
        trace = TraceInfo(context)
    }

    /**
     * 콘텐츠 타입별 다운로드완료 정보
     * @param record DB 저장 VO
     */
    fun setDownloadCompleteInfo(record: DownCompleteRecord) {
        // Replaces any earlier list, so only this single record is sent.
        downloadList = ArrayList()
        val info =
                DownloadComplete(record.orderNo, record.itemId ,record.saleType, record.downloadType, record.readDate)
        downloadList!!.add(info)
    }

    /**
     * 콘텐츠 리스트 다운로드완료 정보
     * @param list DB 저장 VO List
     */
    fun setDownloadCompleteList(list: List<DownCompleteRecord>) {
        // Each call starts a new list. An empty input leaves an empty, non-null list.
        downloadList = ArrayList()
        var info : DownloadComplete
        for(record in list) {
            info = DownloadComplete(record.orderNo, record.itemId, record.saleType, record.downloadType, record.readDate)
            downloadList?.add(info)
        }
    }
}
