/*
 * Hides the loading dialog when the login returned no result.
 */
package kr.co.belrolor.ebook.ui.setting

suspend fun SettingFragment.loginSnsAladinForDeviceCheckStep1() {
    dismissLoadingDialog()
}
