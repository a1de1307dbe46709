/*
 * Reloads all views first, then shows an OK/Cancel alert whose clicks go to the listener with code
 * 3.
 */
package kr.co.belrolor.ebook.ui.main

import kr.co.belrolor.ebook.R
import kr.co.belrolor.lib.ui.Alert

internal fun reloadAndShowOkCancelAlert(fragment: MainFragment) {
    fragment.reloadAllView(false)
    Alert.OKCancel(fragment.mActivity, R.string.back_pressed, MainDialogClickListener(fragment, 3))
}
