/*
 * Packs completed-download records from the local database into a list of DownloadComplete
 * entries, alongside device and trace details built from the context at construction. Each setter
 * rebuilds the whole list, so whichever setter runs last decides what is held.
 */
package kr.co.belrolor.ebook.data.api

import android.content.Context

import db.DownloadCompleteEntity

import kr.co.belrolor.ebook.data.remote.model.base.AGsonObject

/**
 * 다운로드 완료 정보 갱신
 * */
@Suppress("unused")
class DownloadCompletionUpdater(
    context: Context
) : AGsonObject() {

    @Suppress("unused")
    var custKey: String? = null
    private var downloadList: ArrayList<DownloadComplete>? = null
    var deviceInfo: Device = Device(context)
    var trace: TraceInfo = TraceInfo(context)

    /**
     * Replaces any earlier list with a one-entry list copied from the given record.
     */
    fun setDownloadCompleteInfo(downCompleteRecord: DownloadCompleteEntity) {
        downloadList = arrayListOf(
            DownloadComplete(
                downCompleteRecord.orderNo,
                downCompleteRecord.itemId,
                downCompleteRecord.saleType,
                downCompleteRecord.downloadType,
                downCompleteRecord.readDate,
            )
        )
    }

    /**
     * Starts from a fresh list, so an empty input leaves an empty list rather than null.
     */
    fun setDownloadCompleteList(list: List<DownloadCompleteEntity>) {
        downloadList = arrayListOf()
        list.forEach {
            downloadList?.add(
                DownloadComplete(
                    it.orderNo,
                    it.itemId,
                    it.saleType,
                    it.downloadType,
                    it.readDate,
                )
            )
        }
    }
}
