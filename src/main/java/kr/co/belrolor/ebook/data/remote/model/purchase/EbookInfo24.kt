/*
 * Maps one purchased ebook from the remote purchase model into a local PurchaseRecord.
 * toPurchaseRecordDao first fills the record from the flat fields and then turns a relative cover
 * name into a full image path. It then applies the optional bundle, rent, max and payBack parts in
 * that order, so a later part wins wherever two of them set the same field.
 */
package kr.co.belrolor.ebook.data.remote.model.purchase

import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord

import app.background.CommonUtils

data class EbookInfo24(
    val statusCd: String,
    val itemId: String,
    val originItemId: String,
    val ebookId: String,
    val title: String,
    val author: String,
    val publisher: String,
    val readDirection: Int,
    val rating: Int,
    val fileSize: String,
    val cat1: String,
    val cat2: String,
    val contentsType: String,
    val coverName: String,
    val cover: String,
    val publishTime: String,
    val setItemId: String,
    val orderNo: String,
    val saleType: Int,
    val payDate: String,
    val bundle: Bundle?,
    val rent: Rent?,
    val max: Max?,
    val payBack: Payback?
) {

    fun toPurchaseRecordDao(): PurchaseRecord {
        // The uid joins itemId, saleType, orderNo and setItemId with underscores, so 100, 2, A7
        // and 0 give "100_2_A7_0", and the same item bought in another order or set gets its own
        // record.
        val purchaseRecord = PurchaseRecord(
            uid = "${itemId}_${saleType}_${orderNo}_${setItemId}",
            itemId = itemId,
            originItemId = originItemId,
            ebookId = ebookId,
            title = title,
            author = author,
            publisher = publisher,
            readDirection = readDirection,
            rating = rating,
            fileSize = fileSize ?: "",
            cat1 = cat1,
            cat2 = cat2,
            contentsType = contentsType,
            cover = cover ?: "",
            publishTime = publishTime ?: "",
            setItemId = setItemId,
            orderNo = orderNo,
            saleType = saleType,
            payDate = payDate ?: ""
        )

        // Without an absolute URL, the cover path is derived from the numeric item id
        if (!cover.startsWith("http")) {
            // parseInt throws on a non-numeric itemId, and nothing here catches it. For example,
            // 1234567 gives 1234567 / 10000 = 123 and (1234567 % 10000) / 100 = 4567 / 100 = 45,
            // so the path segments become 123/45.
            val bookId = Integer.parseInt(itemId)
            val learnStep1 = bookId / 10000
            val learnStep2 = (bookId % 10000) / 100
            purchaseRecord.cover = "https://image.bookstore.example/product/$learnStep1/$learnStep2/Cover500/$coverName"
        }

        bundle?.let {
            purchaseRecord.bundleCode = it.bundleCode
            purchaseRecord.bundleNumber = it.serialNumber
            purchaseRecord.bundleName = it.bundleName
        }

        rent?.let {
            purchaseRecord.rentPeriod = it.period
            purchaseRecord.rentStartDate = it.startDate
            purchaseRecord.rentEndDate = it.endDate
            try {
                // If parsing throws, or returns null so that !! throws, the empty catch leaves
                // rentEndDateS unchanged, while rentEndDate keeps the raw text.
                purchaseRecord.rentEndDateS = CommonUtils.formatDate(CommonUtils.parseDate(it.endDate)!!)
            } catch (e: Exception) { }
            purchaseRecord.rentDownloadDate = it.downloadDate
            purchaseRecord.rentIsDownload = it.isDownload
        }

        max?.let {
            purchaseRecord.maxStatus = it.status
            purchaseRecord.maxLibraryExpireDate = it.libraryExpireDate
            // Max is applied after rent, so its library expiry replaces any rent end date and
            // display date set above.
            purchaseRecord.rentEndDate = it.libraryExpireDate
            try {
                purchaseRecord.rentEndDateS = CommonUtils.formatDate(CommonUtils.parseDate(it.libraryExpireDate)!!)
            } catch (e: Exception) { }

            purchaseRecord.maxAddDate = it.addDate
            purchaseRecord.maxDeleteDate = it.deleteDate
            purchaseRecord.maxHasSummary = it.hasSummary
        }

        payBack?.let {
            purchaseRecord.isBuyBack = it.isBuyPayBack
            purchaseRecord.buyPayBackDay = it.buyPayBackDay
        }

        return purchaseRecord
    }
}
