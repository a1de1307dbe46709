/*
 * Hides the loading dialog when the server returns Result code -102.
 */
package kr.co.belrolor.ebook.ui.setting

suspend fun SettingFragment.loginSnsAladinForDeviceCheckStep5() {
    dismissLoadingDialog()
}
