/*
 * Shows the same OK/Cancel alert as the reload variant, but with listener code 4 and no reload.
 */
package kr.co.belrolor.ebook.ui.main

import kr.co.belrolor.ebook.R
import kr.co.belrolor.lib.ui.Alert

internal fun showOkCancelAlert(fragment: MainFragment) {
    Alert.OKCancel(fragment.mActivity, R.string.back_pressed, MainDialogClickListener(fragment, 4))
}
