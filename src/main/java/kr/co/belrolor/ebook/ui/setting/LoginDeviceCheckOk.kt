/*
 * Handles a passing login device check: it closes the loading dialog, signs out of the Google,
 * Naver and Kakao sessions, and shows an OK alert with the login_check_last text alone.
 */
package kr.co.belrolor.ebook.ui.setting

import com.nhn.android.naverlogin.OAuthLogin
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions

import com.kakao.sdk.user.UserApiClient
import kr.co.belrolor.ebook.R
import kr.co.belrolor.lib.ui.Alert

class LoginDeviceCheckOk(private val fragment: SettingFragment) {
    operator fun invoke() {
        fragment.dismissLoadingDialog()
        // sign out of the linked SNS accounts
        val mActivity = fragment.mActivity
        GoogleSignIn.getClient(mActivity, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()
        OAuthLogin.getInstance().logout(mActivity)
        UserApiClient.instance.logout { }
        // This is the same resource that the error alert appends to ErrMsg.
        Alert.OK(fragment.mActivity, R.string.login_check_last)
    }
}
