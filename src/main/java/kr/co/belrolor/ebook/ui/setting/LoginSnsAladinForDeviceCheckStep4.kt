/*
 * Hides the loading dialog when the server returns Result code -101.
 */
package kr.co.belrolor.ebook.ui.setting

suspend fun SettingFragment.loginSnsAladinForDeviceCheckStep4() {
    dismissLoadingDialog()
}
