/*
 * Shows the generic error and clears loading when addMyMax throws.
 */
package kr.co.belrolor.ebook.ui.max

import kr.co.belrolor.ebook.R

internal suspend fun MaxMoreInfoDialogViewModel.addMyMaxFailure() {
    showMessage(application.getString(R.string.common_error))
    setLoading(false)
}
