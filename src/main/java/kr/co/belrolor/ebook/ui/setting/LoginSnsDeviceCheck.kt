package kr.co.belrolor.ebook.ui.setting

import android.accounts.Account
import android.content.Context
import android.text.TextUtils
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.common.reflect.e_2
import com.nhn.android.naverlogin.OAuthLogin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import signin.SignInStorage

/**
 * Checks the device's SNS token for mode 2 or 5 before the server login. Any other mode does
 * nothing.
 */
suspend fun SettingFragment.loginSnsDeviceCheck(mode: Int) {
    when (mode) {
        2 -> {
            // the Naver login module is set up on first use
            if (e_2.a == null) {
                e_2.r(mActivity)
            }
            // If the module is still null, the flow falls through to step 2.
            val token: OAuthLogin? = e_2.a
            if (token != null) {
                val src = e_2.k(mActivity)
                e_2.l(mActivity)
                // Both a non-null value from e_2.k and a successful refresh are needed to reach
                // step 1. Every other case ends at step 2.
                if (src != null && token.refreshAccessToken(mActivity) != null) {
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
            val storage = SignInStorage.getInstance(mActivity)
            // The signed-in account is read under the storage's lock.
            val googleSignInAccount = synchronized(storage) { storage.signedInAccount as GoogleSignInAccount? }
            if (googleSignInAccount != null) {
                val email = googleSignInAccount.y0
                val account = if (email == null) null else Account(email, "com.google")
                val accessToken = com.google.android.gms.auth.a_2.a(mActivity, account!!)
                if (!TextUtils.isEmpty(accessToken)) {
                    val tokenGoogle = mActivity.getSharedPreferences("google_acess", Context.MODE_PRIVATE).getString("google_token", "") ?: ""
                    // The stored token is rewritten only when the fresh one differs.
                    if (accessToken != tokenGoogle) {
                        com.bumptech.glide.d_2.A(mActivity, accessToken, null)
                    }

                    // A non-empty token continues to step 3 and returns. An empty token ends at
                    // step 4.
                    CoroutineScope(Dispatchers.Main).launch {
                        loginSnsDeviceCheckStep3()
                    }.let { return }
                }
            } else {
                // With no signed-in account, this runs before step 4 shows its prompt.
                com.bumptech.glide.d_2.s(mActivity)
            }

            CoroutineScope(Dispatchers.Main).launch {
                loginSnsDeviceCheckStep4()
            }
        }
        else -> {
        }
    }
}
