/*
 * Bundle code and optional name can be reassigned; the serial number cannot.
 */
package kr.co.belrolor.ebook.data.remote.model.purchase

data class Bundle(
    var bundleCode: String,
    val serialNumber: Int,
    var bundleName: String?
)
