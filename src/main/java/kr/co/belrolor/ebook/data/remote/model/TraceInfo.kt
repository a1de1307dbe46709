/*
 * Captures the app version, a fixed package name and OS type, and the device model and SDK level
 * from Build.
 */
package kr.co.belrolor.ebook.data.remote.model

import android.content.Context
import android.os.Build
import app.background.CommonUtils as AppVersionProvider

class TraceInfo(context: Context?) {
    /**
     * Empty when context is null.
     */
    var applicationVersion: String = context?.let { AppVersionProvider.appVersion(it) } ?: ""
    var packageName = "kr.co.belrolor.ebook"
    var deviceModel = Build.MODEL
    var osVersion = "" + Build.VERSION.SDK_INT
    var osType = "android"
}
