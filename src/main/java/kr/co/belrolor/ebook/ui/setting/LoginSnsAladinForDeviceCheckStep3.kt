/*
 * Hides the loading dialog when the email differs from the stored login.
 */
package kr.co.belrolor.ebook.ui.setting

import app.localdata.LoginState

suspend fun SettingFragment.loginSnsAladinForDeviceCheckStep3(loginState: LoginState?,mode: Int) {
    dismissLoadingDialog()
}
