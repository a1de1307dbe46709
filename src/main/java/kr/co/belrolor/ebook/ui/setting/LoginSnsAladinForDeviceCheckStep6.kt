/*
 * Hides the loading dialog when the server returns Result code -105.
 */
package kr.co.belrolor.ebook.ui.setting

import kr.co.belrolor.ebook.data.remote.model.auth.ALoginResult

suspend fun SettingFragment.loginSnsAladinForDeviceCheckStep6(loginResult: ALoginResult) {
    dismissLoadingDialog()
}
