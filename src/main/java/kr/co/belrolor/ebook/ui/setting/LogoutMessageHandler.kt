/*
 * Closes the loading dialog and shows the delete-success notice in an OK alert; with no context
 * attached, the message is null.
 */
package kr.co.belrolor.ebook.ui.setting

import kr.co.belrolor.ebook.R
import kr.co.belrolor.lib.ui.Alert

internal fun showLogoutMessage(fragment: SettingFragment) {
    fragment.dismissLoadingDialog()

    Alert.OK(
        fragment.mActivity,
        fragment.context?.getString(R.string.NotiMessageDeleteSuccessMessage),
        null
    )
}
