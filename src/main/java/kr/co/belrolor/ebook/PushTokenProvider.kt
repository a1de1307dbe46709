package kr.co.belrolor.ebook

import android.content.Context
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import kr.co.belrolor.ebook.data.preference.MainPreferences
import app.background.CommonUtils

object PushTokenProvider {

    @JvmStatic
    fun fetchPushToken(context: Context, mainPreferences: MainPreferences): String? {
        // Returns an empty string, not null, when push is off, so callers can tell "off" from "not
        // yet known".
        if (!mainPreferences.settingPushOn) return ""

        var token: String? = null
        if (CommonUtils.readString("key_push_token") != null)
            {
                token = CommonUtils.readString("key_push_token")
                return token
            }

        // The listener stores the fetched token for the next call under
        // key_push_token.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
            if (!task.isSuccessful) {
                return@OnCompleteListener
            }

            // Get new FCM registration token
            token = task.result.toString()
            CommonUtils.putString("key_push_token", token)
        })

        // The listener runs later, so this is usually still null
        return token

    }

}
