/*
 * Turns one server ebook record into a DownloadEntity for local storage. Core fields go into the
 * constructor, and then each non-null block (bundle, rent, max, payBack) overwrites its own entity
 * fields in that order. Because max runs after rent, a record carrying both ends with max's dates.
 */
package kr.co.belrolor.ebook.data.api

import android.content.Context

import db.DownloadEntity

import util.formatRentDate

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

    // 부가정보
    val bundle: Bundle?,
    val rent: Rent?,
    val max: Max?,
    val payBack: Payback?
) {

    fun toPurchaseRecordDao(context: Context): DownloadEntity {
        // The row key joins four fields with underscores, e.g. itemId "1234567", saleType 1,
        // orderNo "A9", setItemId "0" gives "1234567_1_A9_0".
        val id = "${this.itemId}_${saleType}_${this.orderNo}_${this.setItemId}"

        val entity = DownloadEntity(
            id,
            itemId,
            this.originItemId,
            ebookId,
            title,
            this.author,
            publisher,
            readDirection,
            rating,
            if (this.fileSize == null) "" else this.fileSize,
            cat1,
            cat2,
            contentsType,
            if (cover == null) "" else cover,
            if (this.publishTime == null) "" else this.publishTime,
            setItemId,
            this.orderNo,
            saleType,
            if (this.payDate == null) "" else this.payDate,
            0
        )
        // A cover value not starting with "http" is replaced by a path derived from itemId:
        // "1234567" gives 1234567/10000 = 123 and (1234567 % 10000)/100 = 45, so
        // ".../product/123/45/Cover500/" plus coverName. A non-numeric itemId makes toInt throw,
        // and nothing here catches it.
        if (!this.cover.startsWith("http")) {
            entity.coverUrl = "https://images.example/product/" +
                    (itemId.toInt() / 10000) +
                    "/" +
                    ((itemId.toInt() % 10000) / 100) +
                    "/Cover500/" +
                    this.coverName
        }

        bundle?.let {
            entity.bundleCode = it.bundleCode
            entity.serialNumber = it.serialNumber
            entity.bundleName = it.bundleName
        }

        rent?.let {
            entity.period = it.period
            entity.startDate = it.startDate
            entity.endDate = it.endDate
            // If formatting fails, the exception is swallowed and expireDate keeps whatever value
            // it already had.
            try {
                entity.expireDate = formatRentDate(context, it.endDate)
            } catch (e: Exception) {
            }
            entity.downloadDate = it.downloadDate
            entity.isDownload = it.isDownload
        }

        max?.let {
            entity.status = it.status
            entity.libraryExpireDate = it.libraryExpireDate
            // This overwrites any endDate and expireDate set from rent with the library expiry
            // date.
            entity.endDate = it.libraryExpireDate
            try {
                entity.expireDate = formatRentDate(context, it.libraryExpireDate)
            } catch (e: Exception) {
            }
            entity.addDate = it.addDate
            entity.deleteDate = it.deleteDate
            entity.hasSummary = it.hasSummary
        }

        payBack?.let {
            entity.isBuyPayBack = it.isBuyPayBack
            entity.buyPayBackDay = it.buyPayBackDay
        }

        return entity
    }
}
