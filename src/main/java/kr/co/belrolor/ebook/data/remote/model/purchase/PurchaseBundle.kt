/*
 * Holds a bundle sync response with its result code, a nullable bundle list and a mutable
 * chunkRowNumber that starts at zero.
 */
package kr.co.belrolor.ebook.data.remote.model.purchase

import java.util.ArrayList

class PurchaseBundle (
    val syncDate: String?,
    val custKey: Long,
    val deviceId: String,
    val bundleList: ArrayList<BundleInfo>?,
    var chunkRowNumber: Int = 0,
    val resultCode: Int,
    val resultMessage: String?
)
