/*
 * Holds one purchased or rented ebook row with its bundle, rental and max fields, and derives
 * status flags from saleType, rentPeriod, maxHasSummary and bundleCode.
 * setPurchaseBundleInfoChange later fills bundle counts and display fields from a BundleRecord,
 * but only for rows that belong to a bundle.
 */
package kr.co.belrolor.ebook.data.local.dao

import app.book.query.BundleRecord

data class PurchaseRecord(
    val uid: String,
    var itemId: String,
    var originItemId: String,
    var ebookId: String,
    var title: String,
    var author: String,
    var publisher: String,
    var readDirection: Int = 0,
    var rating: Int = 0,
    var fileSize: String,
    var cat1: String? = null,
    var cat2: String? = null,
    var contentsType: String,
    var cover: String,
    var publishTime: String,
    var setItemId: String,
    var orderNo: String,
    var saleType: Int,
    var payDate: String,
    // 번들정보
    var bundleCode: String? = null,
    var bundleNumber: Int = 0,
    var bundleName: String? = null,
    // 빌림 기간
    var rentPeriod: Int = 0,
    var rentStartDate: String? = null,
    var rentEndDate: String? = null,
    var rentEndDateS: String? = null,
    var rentDownloadDate: String? = null,
    var rentIsDownload: Int = 0,
    // max 정보
    var maxStatus: Int = 0,
    var maxLibraryExpireDate: String? = null,
    var maxAddDate: String? = null,
    var maxDeleteDate: String? = null,
    var maxHasSummary: Int = 0, // 0:without summary, 1 : with summary
    // 기타
    var isBuyBack: Int = 0,
    var buyPayBackDay: Int = 0,
    var isUserBook: Int = 0
) {
    /**
     * Set from BundleRecord.allCount by setPurchaseBundleInfoChange; stays 0 on rows without a
     * bundleCode.
     */
    var bundleCount: Int = 0
    var isBundleView: Boolean = false

    // The setter stores a flag, but the getter is derived from saleType
    var isMax: Boolean = false
        get() = saleType == 4

    // The setter stores a flag, but the getter is derived from maxHasSummary
    var isMaxSummary: Boolean = false
        get() = maxHasSummary == 1

    // The setter stores a flag, but the getter is derived from the rent/max state
    var isRentOrMax: Boolean = false
        get() = isRent || saleType == 4

    /**
     * Set from BundleRecord.finishedCount, while nonMaxBundleCount below takes pendingCount.
     */
    var maxBundleCount: Int = 0
    var nonMaxBundleCount: Int = 0
    var coverRatio: Float = -1f

    /**
     * True for any non-null, non-empty bundleCode; this also gates setPurchaseBundleInfoChange.
     */
    val isBundleChild: Boolean
        get() = !bundleCode.isNullOrEmpty()

    val isPurchaseBook: Boolean
        get() = isUserBook == 0

    val isNotPurchaseBook: Boolean
        get() = isUserBook == 1

    /**
     * A max sale never counts as rent: saleType 4 with rentPeriod 30 gives false here, yet
     * isRentOrMax gives true.
     */
    val isRent: Boolean
        get() = saleType != 4 && rentPeriod > 0

    val isRentDownloaded: Boolean
        get() = 1 == rentIsDownload

    /**
     * The isBundleView default reads bundleCount before this call overwrites it, so it uses the
     * previous count, e.g. 0 on a first call, giving false.
     */
    fun setPurchaseBundleInfoChange(
        bundleRecord: BundleRecord,
        isBundleView: Boolean = bundleCount > 1
    ) {
        if (isBundleChild) {
            bundleCount = bundleRecord.allCount
            nonMaxBundleCount = bundleRecord.pendingCount
            maxBundleCount = bundleRecord.finishedCount
            this.isBundleView = isBundleView

            // In bundle view the row stands for the whole bundle, so it takes the bundle's cover,
            // author and name, and contentsType is cleared.
            if (isBundleView) {
                cover = bundleRecord.coverUrl
                author = bundleRecord.author
                title = bundleRecord.name
                contentsType = ""
            }
        }
    }
}
