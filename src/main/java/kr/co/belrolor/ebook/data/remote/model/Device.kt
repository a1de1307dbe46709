/*
 * Collects the model display name, device label and device ID once at construction, and the
 * request models embed it as deviceInfo.
 */
package kr.co.belrolor.ebook.data.remote.model

import android.content.Context
import app.background.CommonUtils
import app.background.DeviceModel

class Device(context: Context) {
    /** 모델명 */
    var deviceType: String
    /** Label */
    var deviceName: String
    /** DEVICE ID */
    var deviceId: String

    init {
        deviceType = DeviceModel.modelDisplayName
        deviceName = DeviceModel.deviceLabel
        deviceId = CommonUtils.getDeviceId(context)
    }
}
