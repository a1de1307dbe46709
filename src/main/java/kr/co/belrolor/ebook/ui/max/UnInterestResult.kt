/*
 * Handles an unInterest reply after stopping loading: null shows the generic error, success shows
 * a success message and sets UiFlow.FINISH.
 */
package kr.co.belrolor.ebook.ui.max

import app.background.CommonUtils
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.remote.model.base.BaseSimpleResponse
import kr.co.belrolor.ebook.ui.base.BaseAndroidViewModel

internal suspend fun MaxMoreInfoDialogViewModel.unInterestResult(response: BaseSimpleResponse<Any>?) {
    setLoading(false)
    if (response == null) {
        showMessage(application.getString(R.string.common_error))
        return
    }

    if (response.result) {
        showMessage(application.getString(R.string.common_success))
        setUiFlow(BaseAndroidViewModel.UiFlow.FINISH)
    } else {
        // A failure without errMsg shows nothing; formatMessage returning null falls back to the
        // raw text.
        response.errMsg?.let { raw ->
            val display = CommonUtils.formatMessage(raw, false) ?: raw
            showMessage(display)
        }
    }
}
