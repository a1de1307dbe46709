/*
 * Checks whether this device holds a usable social login token, then launches the matching step on
 * the main thread. Mode 2 needs a stored Naver access token and a non-null refresh, and goes to
 * step 1; if either is missing it goes to step 2. Mode 5 fetches a Google token for the last
 * signed-in account and, if the token is non-empty, goes to step 3; otherwise it goes to step 4.
 * Other modes do nothing.
 */
package kr.co.belrolor.ebook.ui.setting

import android.accounts.Account
import android.content.Context
import android.text.TextUtils
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.nhn.android.naverlogin.OAuthLogin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.manager.LoginHelper

suspend fun SettingFragment.loginSnsDeviceCheck(mode: Int) {
    when (mode) {
        2 -> {
            val token: OAuthLogin? = OAuthLogin.getInstance()
            if (token != null) {
                val src = OAuthLogin.getInstance().getAccessToken(mActivity)
                OAuthLogin.getInstance().getExpiresAt(mActivity)
                // Both a stored access token and a successful refresh are needed to reach
                // step 1. Every other case ends at step 2.
                if (src != null && token.refreshAccessToken(mActivity) != null) {
                    // Returning right after the launch keeps step 2 from also being launched.
                    CoroutineScope(Dispatchers.Main).launch {
                        loginSnsDeviceCheckStep1()
                    }.let { return }
                }
            }
            CoroutineScope(Dispatchers.Main).launch {
                loginSnsDeviceCheckStep2()
            }
        }
        5 -> {
            val googleSignInAccount = GoogleSignIn.getLastSignedInAccount(mActivity)
            if (googleSignInAccount != null) {
                val email = googleSignInAccount.email
                // With no email there is no Account, so the token is an empty string and the check
                // below sends it to step 4.
                val account = if (email == null) null else Account(email, "com.google")
                val accessToken = if (account == null) "" else GoogleAuthUtil.getToken(mActivity, account, LoginHelper.GOOGLE_TOKEN_SCOPE)
                if (!TextUtils.isEmpty(accessToken)) {
                    val tokenGoogle = mActivity.getSharedPreferences("google_acess", Context.MODE_PRIVATE).getString("google_token", "") ?: ""
                    // The token is saved only when it differs from the stored one.
                    if (accessToken != tokenGoogle) {
                        LoginHelper.saveGoogleToken(mActivity, accessToken)
                    }

                    // Returning after the launch keeps step 4 from also being launched.
                    CoroutineScope(Dispatchers.Main).launch {
                        loginSnsDeviceCheckStep3()
                    }.let { return }
                }
            } else {
                // With no signed-in account, the client is signed out before step 4 runs.
                GoogleSignIn.getClient(mActivity, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()
            }

            CoroutineScope(Dispatchers.Main).launch {
                loginSnsDeviceCheckStep4()
            }
        }
        else -> {
        }
    }
}
