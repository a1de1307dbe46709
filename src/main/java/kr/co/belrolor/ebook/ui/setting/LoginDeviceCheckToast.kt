/*
 * Closes the loading dialog and shows login_device_check_other_toast as a long toast, without
 * signing out of any account.
 */
package kr.co.belrolor.ebook.ui.setting

import kr.co.belrolor.ebook.R
import kr.co.belrolor.lib.ui.ALToast

class LoginDeviceCheckToast(private val fragment: SettingFragment) {
    operator fun invoke() {
        fragment.dismissLoadingDialog()
        ALToast.longMSG(fragment.mActivity, R.string.login_device_check_other_toast)
    }
}
