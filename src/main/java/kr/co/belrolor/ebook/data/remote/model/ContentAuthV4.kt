package kr.co.belrolor.ebook.data.remote.model

import android.content.Context
import kr.co.belrolor.ebook.data.remote.model.base.AGsonObject

/*
    콘텐츠 권한 체크(구매 & 무료)
 */
class ContentAuthV4(context: Context) : AGsonObject() {
    /** 고객번호 */
    var custKey: String? = null
    /** 주문번호 */
    var orderNo: String? = null
    /** 콘텐츠 ID */
    var ebookId: String? = null
    var saleType = 0
    /**
     * 대여 기간
     */
    var rentPeriod = 0
    /** 라이선스 ID */
    var licenseId: String? = null
    var deviceInfo: Device?
    /**
     * 개요 보기 / 목차 보기
     */
    var summaryType = 0
    /** itemID */
    var itemId: String? = null
    /** Trace infomation */
    var trace: TraceInfo?

    init {
        // Device and trace info are read from the context at construction, so each instance
        // reflects the device as it was when created.
        deviceInfo = Device(context)
        trace = TraceInfo(context)
    }
}
