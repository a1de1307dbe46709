/*
 * Request body for web authentication, extending AGsonObject. It puts the caller's user and token
 * values beside fixed store, app and coupling values. Device and trace details are built from the
 * same Context when the request is constructed.
 */
package kr.co.belrolor.ebook.sync.`object`

import kr.co.belrolor.ebook.data.remote.model.base.AGsonObject

import android.content.Context
import kr.co.belrolor.ebook.data.remote.model.Device

class WebAuthReq (
        context: Context,
        val userId: String,
        val userNo: String?,
        val password: String? = null,
        val pushToken: String? = null,
        val syncDate: String? = null
) : AGsonObject() {
    val storeId = "keph_aladin"
    val appId = "3"
    val deviceInfo = Device(context)
    val trace = TraceInfo(context)
    val isCoupling = true

}
