/*
 * Starts Naver OAuth login, with a KakaoLoginTask built with 0 as its last argument and wrapped in
 * OAuthLoginCallback to receive the result.
 */
package kr.co.belrolor.ebook.manager

import com.nhn.android.naverlogin.OAuthLogin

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
    // The initializer still sees the callback parameter, so the task receives the caller's
    // function; after this line the name refers to the task.
    val callback = KakaoLoginTask(activity, prefManager, data, growthReferer, callback, onProviderAllNeededAction, 0)
    OAuthLogin.getInstance()
        .startOauthLoginActivity(activity, OAuthLoginCallback(0, callback))
}
