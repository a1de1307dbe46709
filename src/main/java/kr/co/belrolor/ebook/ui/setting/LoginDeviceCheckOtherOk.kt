package kr.co.belrolor.ebook.ui.setting

import com.kakao.sdk.user.UserApiClient
import kr.co.belrolor.ebook.R
import kr.co.belrolor.lib.ui.Alert

class LoginDeviceCheckOtherOk(private val fragment: SettingFragment) {
    operator fun invoke() {
        fragment.dismissLoadingDialog()
        // sign out of the linked SNS accounts
        val mActivity = fragment.mActivity
        com.bumptech.glide.d_2.s(mActivity)
        // Same sign-out as LoginDeviceCheckOk, including setting up e_2.a first; only the message
        // differs.
        if (com.google.common.reflect.e_2.a == null) {
            com.google.common.reflect.e_2.r(mActivity)
        }
        com.google.common.reflect.e_2.a.logout(mActivity)
        UserApiClient.instance.logout { }
        Alert.OK(fragment.mActivity, R.string.login_other_device_ok)
    }
}
