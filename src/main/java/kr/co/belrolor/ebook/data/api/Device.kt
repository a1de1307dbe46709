/*
 * Reads device type, name and id once at construction; the values stay as read unless reassigned.
 */
package kr.co.belrolor.ebook.data.api

import android.content.Context
import app.background.CommonUtils as DeviceIdProvider
import device.DeviceInfo2

class Device(context: Context) {
    var deviceType: String = DeviceInfo2.deviceType()
    var deviceName: String = DeviceInfo2.deviceName
    var deviceId: String = DeviceIdProvider.deviceId(context)
}
