/*
 * Hides the loading dialog and shows an OK/Cancel alert with listener code 11.
 */
package kr.co.belrolor.ebook.ui.setting

import kr.co.belrolor.lib.ui.Alert

suspend fun SettingFragment.loginSnsDeviceCheckStep4() {
    dismissLoadingDialog()

    Alert.OKCancel(mActivity, 2132017750, SettingDialogClickListener(this, 11))
}
