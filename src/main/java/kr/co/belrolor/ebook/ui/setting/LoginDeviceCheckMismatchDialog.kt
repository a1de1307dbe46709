package kr.co.belrolor.ebook.ui.setting

import com.nhn.android.naverlogin.OAuthLogin
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions

import com.kakao.sdk.user.UserApiClient
import kr.co.belrolor.lib.ui.Alert
import app.localdata.LoginState

class LoginDeviceCheckMismatchDialog(
    private val fragment: SettingFragment,
    private val loginState: LoginState?,
    private val code: Int,
) {
    operator fun invoke() {
        fragment.dismissLoadingDialog()
        // sign out of the linked SNS accounts
        val mActivity = fragment.mActivity
        GoogleSignIn.getClient(mActivity, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()
        OAuthLogin.getInstance().logout(mActivity)
        UserApiClient.instance.logout { }

        val email = loginState?.loginResult?.let { it.Email }
        // The user's answer is handled by SettingDialogClickListener with the same code this class
        // was given.
        Alert.OKCancel(fragment.mActivity, "로그인 되었던 계정(참고정보: ${email})과 다릅니다. \n다시 로그인 하시겠습니까?", SettingDialogClickListener(fragment, code))

    }
}
