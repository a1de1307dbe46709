package kr.co.belrolor.ebook.sync.`object`

import android.content.Context
import android.os.Build

import app.background.CommonUtils

class TraceInfo(context: Context) {
    var applicationVersion: String
    val deviceModel: String = Build.MODEL
    var osVersion: String
    var packageName: String
    var deviceId: String

    init {
        applicationVersion = CommonUtils.getAppVersion(context)
        // The package name is a fixed string, not read from context.
        packageName = "kr.co.belrolor.ebook"
        deviceId = CommonUtils.deviceId(context)
        // Holds the numeric API level as a string, e.g. 33 becomes "33".
        osVersion = "${Build.VERSION.SDK_INT}"
    }
}
