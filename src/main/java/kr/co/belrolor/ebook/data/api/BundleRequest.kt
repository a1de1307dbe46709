package kr.co.belrolor.ebook.data.api

/**
 * Sync request body that pages bundle rows by chunkRowNumber from syncDate onward.
 */
data class BundleRequest(
    val custKey: String,
    val deviceId: String,
    val syncDate: String,
    val chunkRowNumber: Int
) : GsonObject()
