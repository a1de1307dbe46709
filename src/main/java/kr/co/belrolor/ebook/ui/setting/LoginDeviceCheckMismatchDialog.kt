package kr.co.belrolor.ebook.ui.setting

import com.kakao.sdk.user.UserApiClient
import kr.co.belrolor.ebook.SettingDialogClickHandler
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
        com.bumptech.glide.d_2.s(mActivity)
        // e_2.a is set up through r on first use; logout is called on it next, so this check must
        // stay first.
        if (com.google.common.reflect.e_2.a == null) {
            com.google.common.reflect.e_2.r(mActivity)
        }
        com.google.common.reflect.e_2.a.logout(mActivity)
        UserApiClient.instance.logout { }

        val email = loginState?.loginResult?.let { it.Email }
        // The user's answer is handled by SettingDialogClickHandler with the same code this class
        // was given.
        Alert.OKCancel(fragment.mActivity, "로그인 되었던 계정(참고정보: ${email})과 다릅니다. \n다시 로그인 하시겠습니까?", SettingDialogClickHandler(fragment, code))

    }
}
