/*
 * Sync request with customer key, device id, sync date and chunk row number.
 */
package kr.co.belrolor.ebook.data.remote.model.purchase

data class BundleRequest(
    val custKey: String,
    val deviceId: String,
    val syncDate: String,
    val chunkRowNumber: Int
) : GsonObject()
