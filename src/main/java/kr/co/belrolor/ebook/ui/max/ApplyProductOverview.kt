/*
 * Turns an overview response into a LocalOverview on priceLiveData, or into an error message;
 * loadProductOverview calls it on Dispatchers.Main after fetching.
 */
package kr.co.belrolor.ebook.ui.max

import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.local.model.LocalOverview
import kr.co.belrolor.ebook.data.remote.model.base.BaseSimpleResponse
import kr.co.belrolor.ebook.data.remote.model.max.OverviewDto
import app.background.CommonUtils

internal suspend fun MaxProductDetailViewModel.applyProductOverview(response: BaseSimpleResponse<OverviewDto>?) {
    // A null response gets the generic default error, and nothing is posted.
    if (response == null) {
        showError(application.getString(R.string.error_common_default))
        return
    }

    if (response.result) {
        // With result true but null data, nothing is posted and no error shows; contents and
        // shortContents both come from overview.contents, differing only in formatText's flag.
        response.data?.let { overview ->
            priceLiveData.setValue(
                LocalOverview(
                    contents = CommonUtils.formatText(overview.contents, false),
                    shortContents = CommonUtils.formatText(overview.contents, true),
                    description = CommonUtils.formatText(overview.description, false)
                )
            )
        }
    } else {
        // A failed response without errMsg shows nothing.
        response.errMsg?.let { showError(it) }
    }
}
