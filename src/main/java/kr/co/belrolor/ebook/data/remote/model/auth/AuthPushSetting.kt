/*
 * Carries the user ids, the three push switches and fixed store and device fields.
 */
package kr.co.belrolor.ebook.data.remote.model.auth

import android.content.Context
import kr.co.belrolor.ebook.data.remote.model.Device
import kr.co.belrolor.ebook.data.remote.model.base.AGsonObject

/** "UpdatePushSetting" request: the three push switches of this device. */
class AuthPushSetting(
    context: Context,
    val userId: String?,
    val userNo: String?,
    val pushRent: Boolean,
    val pushReading: Boolean,
    val pushReport: Boolean
) : AGsonObject() {
    val storeId = "keph_aladin"
    /**
     * Built from the context passed in; the context itself is not kept as a field.
     */
    val deviceInfo = Device(context)
}
