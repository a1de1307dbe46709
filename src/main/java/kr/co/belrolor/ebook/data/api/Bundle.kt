package kr.co.belrolor.ebook.data.api

/**
 * bundleName may be null, so callers must handle a missing name.
 */
data class Bundle(
    var bundleCode: String,
    val serialNumber: Int,
    var bundleName: String?
)
