package app.book.query

import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord

data class BookInfoBundle(@JvmField val bookInfoRecord:BookInfoRecord, @JvmField val purchaseRecord:PurchaseRecord, val syncRecord:BookSyncRecord?, var bundleGroupCount:Int){

    /**
     * Without a stored sync record, a default keyed by ebookId is used with seq, favor and percent
     * set to "0".
     */
    @JvmField val syncRecordState:BookSyncRecord = syncRecord ?: BookSyncRecord(bookInfoRecord.ebookId).also {bookInfo ->
        bookInfo.lastPageSyncSeq = "0"
        bookInfo.favor = "0"
        bookInfo.lastReadPercent = "0"
    }

    val title:String = purchaseRecord.title
    val author:String = purchaseRecord.author
    val contentsType:String = purchaseRecord.contentsType
    val cover:String = purchaseRecord.cover
    var bundleChanged:Boolean = false
    // The reader's search state for this book (ReadONBookRenderActivity's read-aloud start).
    @JvmField val viewerSession = ViewerSession()
    val isChungjuBundle = purchaseRecord.bundleCode == "chungju"

    /**
     * 동기화되었고 100% 읽은 도서 여부.
     */
    fun isBundleSynced() : Boolean {
        // Requires the exact string "100". A value such as "100.0" does not match.
        return syncRecordState.isUploaded && "100" == syncRecordState.lastReadPercent
    }

    /** Preview (sample) book: no record holds such a flag, so every opened book is a full one. */
    fun isPreview() : Boolean = false

    /**
     * 렌트 및 리스 도서 여부.
     */
    fun isRentOrLease() : Boolean {
        // saleType 4 is treated the same as rent here.
        return purchaseRecord.isRent || purchaseRecord.saleType == 4
    }

    /**
     * 개별 도서의 묶음상태 정보 적용
     */
    fun applyBundleInfo(bundleRecord: BundleRecord){
        // Only bundle children are changed. bundleChanged becomes true when the bundle holds more
        // than one book, and then the bundle's lockPW replaces the book's.
        if(purchaseRecord.isBundleChild){
            bundleChanged = bundleRecord.allCount > 1
            if(bundleChanged){
                purchaseRecord.setPurchaseBundleInfoChange(bundleRecord,true)
                bookInfoRecord.lockPW = bundleRecord.title
            }
        }
    }

    /**
     * 콘텐츠 유형에 따라 동기화 모델의 독서 상태를 갱신한다.
     *
     * @param isLastPage 마지막 페이지 여부
     */
    fun applyContentsType(isLastPage:Boolean){
        syncRecordState.updateReadingState(purchaseRecord.contentsType,isLastPage)
    }
}
