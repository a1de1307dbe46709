package kr.co.belrolor.ebook.manager

import app.login.OAuthLoginCallback
import app.provider.SingletonProvider
import app.localdata.LoginState
import ui.AppLockContext

import kr.co.belrolor.ebook.data.preference.MainPreferences

fun reloadLoginStartOauth(
    activity: AppLockContext,
    prefManager: MainPreferences,
    data: LoginState,
    growthReferer: String,
    callback: () -> Unit,
    onProviderAllNeededAction: SingletonProvider
) {
    val callback = KakaoLoginTask(activity, prefManager, data, growthReferer, callback, onProviderAllNeededAction, 0)
    // e_2.a is set up with the activity only while it is still null, so later calls reuse it
    // before the OAuth login starts.
    if (com.google.common.reflect.e_2.a == null) {
        com.google.common.reflect.e_2.r(activity)
    }
    com.google.common.reflect.e_2.a
        .startOauthLoginActivity(activity, OAuthLoginCallback(0, callback))
}
