/*
 * Sends an app-start log to a remote service and, when the reply holds a notice with a version not
 * seen before, shows that notice as a dialog. The request is built from a Properties map of user,
 * customer and device fields, sent through RemoteApiRepository, and the JSON reply is parsed into
 * StartNoti. The last handled notice version is kept in preferences, so each version is offered
 * once. Any failure leaves no dialog, and a finished builder is shown on the main dispatcher.
 */
package kr.co.belrolor.ebook

import android.support.v4.media.EbookUtils
import android.app.AlertDialog
import android.os.Build
import com.google.gson.Gson
import app.ui.actions.DialogActionListener
import java.util.Properties
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.data.remote.model.noti.StartNoti
import kr.co.belrolor.ebook.data.remote.network.EbookApiType
import kr.co.belrolor.ebook.data.remote.repository.RemoteApiRepository
import request.RequestDataBuilder
import app.background.CommonUtils as PrefUtils

/**
 * The fetch result is used directly on the calling thread; only showing the dialog moves to the
 * main dispatcher.
 */
fun setAladinInfoAndNoti(activity: MainActivity, userId: String?, custKey: String?) {
    // Stays null unless a complete notice was built, and is checked after both try blocks to
    // decide whether anything is shown.
    var builder: AlertDialog.Builder? = null
    try {
        val properties = Properties()
        properties.setProperty("logtype", "2")
        if (userId != null && userId.length > 0) {
            properties.setProperty("userid", userId)
        }

        if (custKey != null && custKey.length > 0) {
            var custKeyValue = custKey
            // Every "A" is removed, so "A12A3" is sent as "123".
            if (custKey.contains("A")) {
                custKeyValue = custKey.replace("A", "")
            }

            properties.setProperty("Custkey", custKeyValue)
        }

        properties.setProperty("os_type", "android")
        properties.setProperty("os_version", Build.VERSION.RELEASE)
        properties.setProperty("app_Type", "viewer5")
        properties.setProperty("app_version", PrefUtils.getAppVersion(activity))
        // For manufacturer "Foo Co" and model "X 1" this gives "Foo Co(X 1)", sent as "FooCo(X1)"
        // once spaces are removed; e-ink devices get an "eink_" prefix.
        var deviceName = Build.MANUFACTURER + "(" + Build.MODEL + ")"
        if (EbookUtils.isEinkMode()) {
            deviceName = "eink_" + deviceName
        }

        properties.setProperty("device_name", deviceName.replace(" ", ""))
        properties.setProperty("device_id", PrefUtils.getDeviceId(activity))
        val param = RequestDataBuilder.makeRequestData(activity, properties, false)
        val response = RemoteApiRepository(activity, EbookApiType.WWW, 0).fetchMobileService("AppLog.aspx", param)
        if (response != null) {
            try {
                val noti = Gson().fromJson(response, StartNoti::class.java)
                PrefUtils.getString("KEY_STATNOTI_VERSION")
                val version = noti.Version
                // A notice is shown only once for each new version
                if (version != null && version != PrefUtils.getString("KEY_STATNOTI_VERSION")) {
                    // The version is saved before type and contents are checked, so a notice
                    // missing either one is marked as seen and never shown.
                    PrefUtils.putString("KEY_STATNOTI_VERSION", noti.Version)
                    val type = noti.Type
                    val contents = noti.Contents
                    if (type != null && contents != null) {
                        val dialogBuilder = AlertDialog.Builder(activity)
                        val title = noti.Title
                        if (title != null) {
                            dialogBuilder.setTitle(title)
                        }

                        dialogBuilder.setMessage(noti.Contents)
                        val buttonName = noti.Btname
                        // Uses the notice's button name when it is non-empty, otherwise a fixed
                        // default label.
                        dialogBuilder.setPositiveButton(
                            if (buttonName != null && buttonName.length > 0) noti.Btname else "확인",
                            DialogActionListener(6, noti, activity)
                        )

                        val notiType = noti.Type
                        // Only a notice whose Type is exactly "noti" has no negative button; any
                        // other type, including an empty one, also gets a button that just cancels
                        // the dialog.
                        if (notiType == null || notiType.length == 0 || noti.Type != "noti") {
                            dialogBuilder.setNegativeButton(2132017352) { dialog, _ ->
                                dialog.cancel()
                            }
                        }

                        dialogBuilder.setCancelable(true)
                        builder = dialogBuilder
                    }
                }
            } catch (e: Exception) {
                e.toString()
            }
        }
    } catch (e: Exception) {
        e.toString()
    }

    val noticeBuilder = builder
    // Skipped when the activity is finishing; the version is already saved, so that notice will
    // not appear later.
    if (noticeBuilder != null && !activity.isFinishing) {
        CoroutineScope(Dispatchers.Main).launch { showNotiDialog(noticeBuilder) }
    }
}
