/*
 * Handles an error result of the login device check: closes the loading dialog, signs out of the
 * Google, Naver and Kakao sessions, then shows an OK alert.
 */
package kr.co.belrolor.ebook.ui.setting

import com.nhn.android.naverlogin.OAuthLogin
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions

import com.kakao.sdk.user.UserApiClient
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.remote.model.auth.ALoginResult
import kr.co.belrolor.lib.ui.Alert

class LoginDeviceCheckErrorAlert(private val fragment: SettingFragment, private val loginResult: ALoginResult) {
    operator fun invoke() {
        fragment.dismissLoadingDialog()
        // sign out of the linked SNS accounts
        val mActivity = fragment.mActivity
        GoogleSignIn.getClient(mActivity, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()
        OAuthLogin.getInstance().logout(mActivity)
        UserApiClient.instance.logout { }
        // The alert text is the server's ErrMsg followed directly by the login_check_last string,
        // with no separator between them.
        Alert.OK(fragment.mActivity, "${loginResult.ErrMsg}${fragment.resources.getString(R.string.login_check_last)}")
    }
}
