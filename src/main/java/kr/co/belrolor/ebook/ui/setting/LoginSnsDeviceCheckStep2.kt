/*
 * Hides the loading dialog and shows an OK/Cancel alert with listener code 10.
 */
package kr.co.belrolor.ebook.ui.setting

import kr.co.belrolor.lib.ui.Alert

suspend fun SettingFragment.loginSnsDeviceCheckStep2() {
    dismissLoadingDialog()

    Alert.OKCancel(mActivity, 2132017764, SettingDialogClickListener(this, 10))
}
