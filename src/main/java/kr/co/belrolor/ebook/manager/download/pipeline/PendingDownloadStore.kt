package kr.co.belrolor.ebook.manager.download.pipeline

import com.google.gson.Gson
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord

/**
 * 대기 중인 다운로드 항목을 관리하는 저장소입니다.
 */
object PendingDownloadStore {
    private var gson: Gson = Gson()


    /**
     * 다운로드 대기열 항목(Entry) 데이터 클래스입니다.
     */
    data class Entry(
        val uid: String,
        val purchaseJson: String,
        var state: String = "WAITING",
        var downloadId: Long = -1L,
        var downFilePath: String = "",
        var transferPath: String? = null,
        var routeStage: Int = 0,
        var mode: String? = null,
        var totalBytes: Long = -1L,
        var etag: String? = null
    ) {
        // Parses purchaseJson on every call; malformed JSON makes Gson throw.
        fun purchase(): PurchaseRecord = gson.fromJson(purchaseJson, PurchaseRecord::class.java)
        // A null mode counts as not HTTP.
        val isHttpMode: Boolean
            get() = mode == "HTTP"

        fun isUsable(): Boolean = !(uid.isNullOrEmpty() || purchaseJson == null || state == null)
    }
}
