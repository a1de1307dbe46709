/*
 * Closes the loading dialog and shows the login_fail text as a long toast; no accounts are signed
 * out.
 */
package kr.co.belrolor.ebook.ui.setting

import kr.co.belrolor.ebook.R
import kr.co.belrolor.lib.ui.ALToast

class LoginDeviceCheckToastError(private val fragment: SettingFragment) {
    operator fun invoke() {
        fragment.dismissLoadingDialog()
        ALToast.longMSG(fragment.mActivity, R.string.login_fail)
    }
}
