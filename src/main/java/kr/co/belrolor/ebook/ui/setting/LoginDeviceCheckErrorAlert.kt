package kr.co.belrolor.ebook.ui.setting

import com.kakao.sdk.user.UserApiClient
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.remote.model.auth.ALoginResult
import kr.co.belrolor.lib.ui.Alert

class LoginDeviceCheckErrorAlert(private val fragment: SettingFragment, private val loginResult: ALoginResult) {
    operator fun invoke() {
        fragment.dismissLoadingDialog()
        // sign out of the linked SNS accounts
        val mActivity = fragment.mActivity
        com.bumptech.glide.d_2.s(mActivity)
        // r must run when a is null, because logout is called on a right after.
        if (com.google.common.reflect.e_2.a == null) {
            com.google.common.reflect.e_2.r(mActivity)
        }
        com.google.common.reflect.e_2.a.logout(mActivity)
        UserApiClient.instance.logout { }
        // The server's ErrMsg is joined directly to the login_check_last text, with no separator.
        Alert.OK(fragment.mActivity, "${loginResult.ErrMsg}${fragment.resources.getString(R.string.login_check_last)}")
    }
}
