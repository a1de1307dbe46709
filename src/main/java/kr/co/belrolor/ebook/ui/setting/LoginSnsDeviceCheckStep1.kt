/*
 * Hides the loading dialog, then calls loginSNSAladinForDeviceCheck with mode 2.
 */
package kr.co.belrolor.ebook.ui.setting

suspend fun SettingFragment.loginSnsDeviceCheckStep1() {
    dismissLoadingDialog()

    loginSNSAladinForDeviceCheck(2)
}
