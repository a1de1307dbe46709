/*
 * Hides the loading dialog, then calls loginSNSAladinForDeviceCheck with mode 5.
 */
package kr.co.belrolor.ebook.ui.setting

suspend fun SettingFragment.loginSnsDeviceCheckStep3() {
    dismissLoadingDialog()

    loginSNSAladinForDeviceCheck(5)
}
