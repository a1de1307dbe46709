/*
 * Immutable bundle record; as a data class it compares and hashes by all nine fields.
 */
package kr.co.belrolor.ebook.data.`object`

data class BundleInfo(
    val bundleCode: String,
    val serialNumber: String,
    val bundleName: String,
    val sortOrder: Int,
    val bundleCount: Int,
    val lastOrderDate: String,
    val author: String,
    val itemId: String,
    val coverName: String
)
