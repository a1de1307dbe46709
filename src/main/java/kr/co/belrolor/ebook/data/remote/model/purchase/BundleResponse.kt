/*
 * Immutable reply to a bundle sync: string status fields plus the list of bundles.
 */
package kr.co.belrolor.ebook.data.remote.model.purchase

data class BundleResponse(
    val chunkRowNumber: String,
    val custKey: String,
    val deviceId: String,
    val resultCode: String,
    val syncDate: String,
    val bundleList: List<BundleInfo>
)
