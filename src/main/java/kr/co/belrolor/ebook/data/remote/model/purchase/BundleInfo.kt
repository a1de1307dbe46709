/*
 * Converts a bundle listing into a BundleRecord, passing fields through and rebuilding the cover
 * URL when the given one is relative.
 */
package kr.co.belrolor.ebook.data.remote.model.purchase

import app.book.query.BundleRecord

class BundleInfo(
    val bundleCode: String,
    val bundleName: String,
    val sortOrder: Int,
    val bundleCount: Int,
    val isFinished: Boolean = false,
    val itemId: String,
    val coverUrl: String,
    val coverName: String,
    val author: String,
    val lastOrderDate: String
) {
    fun toBundleRecord(): BundleRecord {
        val record = BundleRecord(
            bundleCode,
            bundleName,
            sortOrder,
            bundleCount,
            isFinished,
            itemId,
            coverUrl,
            author,
            lastOrderDate
        )
        // Relative cover names are expanded into a full image URL derived from the item id
        if (!coverUrl.startsWith("http")) {
            // Both path segments come from the numeric item id: for "1234567", firstDir is 123 and
            // secondDir is 4567 / 100 = 45; a non-numeric id makes toInt throw.
            val firstDir = itemId.toInt() / 10000
            val secondDir = itemId.toInt() % 10000 / 100
            record.coverUrl = "https://image.ebookstore.example/product/$firstDir/$secondDir/Cover500/$coverName"
        }
        return record
    }
}
