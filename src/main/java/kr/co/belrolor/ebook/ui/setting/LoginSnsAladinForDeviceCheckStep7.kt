/*
 * Hides the loading dialog when the server returns Result code -3.
 */
package kr.co.belrolor.ebook.ui.setting

suspend fun SettingFragment.loginSnsAladinForDeviceCheckStep7() {
    dismissLoadingDialog()

}
