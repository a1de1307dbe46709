/*
 * Handles an error result of the login device check like the alert variant: it closes the loading
 * dialog and signs out of all three social sessions, but ends with a long toast instead of a
 * dialog.
 */
package kr.co.belrolor.ebook.ui.setting

import com.nhn.android.naverlogin.OAuthLogin
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions

import com.kakao.sdk.user.UserApiClient
import kr.co.belrolor.ebook.data.remote.model.auth.ALoginResult
import kr.co.belrolor.lib.ui.ALToast

class LoginDeviceCheckErrorToast(private val fragment: SettingFragment, private val loginResult: ALoginResult) {
    operator fun invoke() {
        fragment.dismissLoadingDialog()
        // sign out of the linked SNS accounts
        val mActivity = fragment.mActivity
        GoogleSignIn.getClient(mActivity, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()
        OAuthLogin.getInstance().logout(mActivity)
        UserApiClient.instance.logout { }
        // Only ErrMsg is shown here; no resource text is appended.
        ALToast.longMSG(fragment.mActivity, loginResult.ErrMsg)
    }
}
