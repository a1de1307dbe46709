/*
 * Hides the loading dialog for any Result code not handled separately.
 */
package kr.co.belrolor.ebook.ui.setting

import kr.co.belrolor.ebook.data.remote.model.auth.ALoginResult

suspend fun SettingFragment.loginSnsAladinForDeviceCheckStep8(loginResult: ALoginResult) {
    dismissLoadingDialog()
}
