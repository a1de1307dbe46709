package kr.co.belrolor.ebook.data.remote.model.auth

import android.content.Context
import kr.co.belrolor.ebook.data.remote.model.Device
import kr.co.belrolor.ebook.data.remote.model.base.AGsonObject
import kr.co.belrolor.ebook.data.remote.model.TraceInfo

/**
 * AuthService request (login "api/v2/auth", device registration "api/v2/device" and its
 * update/delete forms): the account, this device and its push token.
 */
class AuthReq(
    context: Context,
    val userId: String?,
    val userNo: String?,
    val password: String? = null,
    val pushToken: String? = null,
    val syncDate: String? = null
) : AGsonObject() {
    val storeId = "keph_aladin"
    val appId = "3"
    val deviceInfo = Device(context)
    val trace = TraceInfo(context)
}
