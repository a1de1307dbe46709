/*
 * Logs in to the server again with the token stored for the chosen social provider, then hands the
 * outcome to a step function launched on the main thread. Mode 2 reads the tokens from Naver's
 * OAuthLogin, mode 5 reads the Google token saved in preferences, and mode 6 reads the Kakao token
 * manager. Any other mode leaves the result null and goes to step 1.
 */
package kr.co.belrolor.ebook.ui.setting

import com.nhn.android.naverlogin.OAuthLogin
import com.kakao.sdk.auth.TokenManagerProvider

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.data.remote.model.auth.ALoginResult
import kr.co.belrolor.ebook.manager.LoginHelper
import app.account.SnsLoginStore

suspend fun SettingFragment.loginSnsAladinForDeviceCheck(mode: Int) {
    var loginResult: ALoginResult? = null
    when (mode) {
        2 -> {
            val accessToken = OAuthLogin.getInstance().getAccessToken(mActivity)
            val refreshToken = OAuthLogin.getInstance().getRefreshToken(mActivity)
            loginResult = LoginHelper.loginWithNaver(mActivity,
                accessToken,
                refreshToken,
                OAuthLogin.getInstance().getTokenType(mActivity),
                "${OAuthLogin.getInstance().getExpiresAt(mActivity)}")
        }
        5 -> {
            // An unset token reads as an empty string, not null, so loginWithGoogle always gets a
            // non-null value.
            val googleToken = mActivity.getSharedPreferences("google_acess", Context.MODE_PRIVATE).getString("google_token", "") ?: ""
            loginResult = LoginHelper.loginWithGoogle(mActivity, googleToken)

        }
        6 -> {
            // If no Kakao token is stored, null is passed for both the access token and the
            // refresh token.
            loginResult = LoginHelper.loginWithKakao(mActivity, TokenManagerProvider.instance.manager.getToken()?.accessToken, TokenManagerProvider.instance.manager.getToken()?.refreshToken)
        }
    }

    // A null result, from an unknown mode or a helper that returned null, launches step 1 and
    // returns. After this line loginResult is smart-cast to non-null.
    loginResult ?: CoroutineScope(Dispatchers.Main).launch {
        loginSnsAladinForDeviceCheckStep1()
    }.let { return }

    // Result codes -101, -102, -105 and -3 each get their own step. Any other code except 1 goes
    // to step 8.
    when (loginResult.Result) {
        1 -> {
            val loginState = SnsLoginStore.loadSnsLogin()

            // If both emails are null, they compare equal and also take the code 8 path. Otherwise
            // step 3 receives the stored state and the mode.
            if (loginResult.LoginResult?.Email == loginState?.loginResult?.Email) {
                mHandler.post(SettingRunnable(this, 8))
            } else {
                CoroutineScope(Dispatchers.Main).launch {
                    loginSnsAladinForDeviceCheckStep3(loginState,mode)
                }
            }
        }
        -101 -> CoroutineScope(Dispatchers.Main).launch {
            loginSnsAladinForDeviceCheckStep4()
        }
        -102 -> CoroutineScope(Dispatchers.Main).launch {
            loginSnsAladinForDeviceCheckStep5()
        }
        -105 -> CoroutineScope(Dispatchers.Main).launch {
            loginSnsAladinForDeviceCheckStep6(loginResult)
        }
        -3 -> CoroutineScope(Dispatchers.Main).launch {
            loginSnsAladinForDeviceCheckStep7()
        }
        else -> CoroutineScope(Dispatchers.Main).launch {
            loginSnsAladinForDeviceCheckStep8(loginResult)
        }
    }

}
