/*
 * Turns a series response into LocalSeriesData on ratingLiveData, or into an error message;
 * loadProductSeries calls it on Dispatchers.Main after fetching.
 */
package kr.co.belrolor.ebook.ui.max

import app.background.CommonUtils
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.local.model.LocalProductListItem
import kr.co.belrolor.ebook.data.local.model.LocalSeriesData
import kr.co.belrolor.ebook.data.remote.model.base.BaseSimpleResponse
import kr.co.belrolor.ebook.data.remote.model.max.SeriesResponseDto

internal suspend fun MaxProductDetailViewModel.applyProductSeries(response: BaseSimpleResponse<SeriesResponseDto>?) {
    if (response == null) {
        showError(application.getString(R.string.error_common_default))
        return
    }

    if (response.result) {
        // With result true but null data, nothing is posted; a missing series gives a null name,
        // and null items give an empty list.
        response.data?.let { series ->
            ratingLiveData.setValue(
                LocalSeriesData(
                    series.series?.seriesName,
                    // The rows as the store's lists show them (FetchRecommend).
                    series.items.orEmpty().map { it.toListItem() }
                )
            )
        }
    } else {
        // A failed response without errMsg shows nothing.
        response.errMsg?.let { showError(it) }
    }
}
