package kr.co.belrolor.ebook.ui.setting

import android.content.Context
import com.google.common.reflect.e_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.data.remote.model.auth.ALoginResult
import kr.co.belrolor.ebook.manager.LoginHelper
import app.account.SnsLoginStore

/**
 * Signs in to the server with the stored SNS token for mode 2, 5 or 6. Any other mode leaves the
 * result null.
 */
suspend fun SettingFragment.loginSnsAladinForDeviceCheck(mode: Int) {
    var loginResult: ALoginResult? = null
    when (mode) {
        2 -> {
            val accessToken = e_2.k(mActivity)
            // the Naver login module is set up on first use
            if (e_2.a == null) {
                e_2.r(mActivity)
            }
            val refreshToken = e_2.a.getRefreshToken(mActivity)
            // The module is checked again before its second use rather than assumed to still be
            // set.
            if (e_2.a == null) {
                e_2.r(mActivity)
            }
            loginResult = LoginHelper.loginWithNaver(mActivity,
                accessToken,
                refreshToken,
                e_2.a.getTokenType(mActivity),
                "${e_2.l(mActivity)}")
        }
        5 -> {
            // A missing stored token is sent as an empty string.
            val googleToken = mActivity.getSharedPreferences("google_acess", Context.MODE_PRIVATE).getString("google_token", "") ?: ""
            loginResult = LoginHelper.loginWithGoogle(mActivity, googleToken)

        }
        6 -> {
            loginResult = LoginHelper.loginWithKakao(mActivity, com.bumptech.glide.e_2.M().d?.b(), com.bumptech.glide.e_2.M().d?.c())
        }
    }

    // A null result, including any unhandled mode, only closes the loading dialog and returns.
    loginResult ?: CoroutineScope(Dispatchers.Main).launch {
        loginSnsAladinForDeviceCheckStep1()
    }.let { return }

    // Every code other than 1, including unlisted ones, reaches a step that closes the loading
    // dialog.
    when (loginResult.Result) {
        1 -> {
            val loginState = SnsLoginStore.loadSnsLogin()

            // If both emails are null, they count as equal. A differing email goes to step 3 with
            // the stored state.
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
