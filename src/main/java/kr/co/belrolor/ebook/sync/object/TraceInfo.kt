/*
 * Gathers app and device details once, at construction, from the given Context and from Build.
 * Every field is filled before the object is used, so later reads need no Context.
 */
package kr.co.belrolor.ebook.sync.`object`

import android.content.Context
import android.os.Build

import app.background.CommonUtils as AppVersionProvider
import app.background.CommonUtils as DeviceIdProvider

class TraceInfo(context: Context) {
    var applicationVersion: String
    val deviceModel: String = Build.MODEL
    var osVersion: String
    var packageName: String
    var deviceId: String

    init {
        applicationVersion = AppVersionProvider.appVersion(context)
        // This is a fixed value and is not read from the Context.
        packageName = "kr.co.belrolor.ebook"
        deviceId = DeviceIdProvider.deviceId(context)
        // The SDK level is stored as its decimal string, so 33 becomes "33".
        osVersion = "${Build.VERSION.SDK_INT}"
    }
}
