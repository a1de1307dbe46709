package kr.co.belrolor.ebook.ui.setting

import com.kakao.sdk.user.UserApiClient
import kr.co.belrolor.ebook.data.remote.model.auth.ALoginResult
import kr.co.belrolor.lib.ui.ALToast

class LoginDeviceCheckErrorToast(private val fragment: SettingFragment, private val loginResult: ALoginResult) {
    operator fun invoke() {
        fragment.dismissLoadingDialog()
        // sign out of the linked SNS accounts
        val mActivity = fragment.mActivity
        com.bumptech.glide.d_2.s(mActivity)
        if (com.google.common.reflect.e_2.a == null) {
            com.google.common.reflect.e_2.r(mActivity)
        }
        com.google.common.reflect.e_2.a.logout(mActivity)
        UserApiClient.instance.logout { }
        // Shows the server's ErrMsg as is; unlike LoginDeviceCheckErrorAlert, no login_check_last
        // text is added.
        ALToast.longMSG(fragment.mActivity, loginResult.ErrMsg)
    }
}
