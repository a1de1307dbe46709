package kr.co.belrolor.ebook.ui.setting

import com.kakao.sdk.user.UserApiClient
import kr.co.belrolor.ebook.R
import kr.co.belrolor.lib.ui.Alert

class LoginDeviceCheckOk(private val fragment: SettingFragment) {
    operator fun invoke() {
        fragment.dismissLoadingDialog()
        // sign out of the linked SNS accounts
        val mActivity = fragment.mActivity
        com.bumptech.glide.d_2.s(mActivity)
        // Set up e_2.a through r if it is absent, since logout is called on it next.
        if (com.google.common.reflect.e_2.a == null) {
            com.google.common.reflect.e_2.r(mActivity)
        }
        com.google.common.reflect.e_2.a.logout(mActivity)
        // The empty callback ignores the Kakao logout result.
        UserApiClient.instance.logout { }
        Alert.OK(fragment.mActivity, R.string.login_check_last)
    }
}
