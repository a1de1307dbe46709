/*
 * Closes the loading dialog on any XBaseFragment and shows the failed result's ErrMsg in an OK
 * alert.
 */
package kr.co.belrolor.ebook.ui.setting

import kr.co.belrolor.ebook.data.remote.model.base.AResult
import kr.co.belrolor.ebook.ui.module.XBaseFragment
import kr.co.belrolor.lib.ui.Alert

internal fun showLogoutErrorMessage(fragment: XBaseFragment<*>, result: AResult) {
    fragment.dismissLoadingDialog()
    Alert.OK(fragment.mActivity, result.ErrMsg, null)
}
