/*
 * Turns a categories response into the list of category names published to relatedLiveData, or
 * shows an error instead.
 */
package kr.co.belrolor.ebook.ui.max

import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.remote.model.base.BaseSimpleResponse
import kr.co.belrolor.ebook.data.remote.model.max.CategoryDto

internal suspend fun MaxProductDetailViewModel.productCategoriesResult(response: BaseSimpleResponse<List<CategoryDto>>?) {
    if (response == null) {
        showError(application.getString(R.string.toast_network_failed))

        return
    }

    if (response.result) {
        // A null data list publishes an empty list, so the previous names are replaced.
        relatedLiveData.setValue((response.data as List<CategoryDto>?)?.map { it.categoryName } ?: emptyList())
    } else {
        response.errMsg?.let { safeErrMsg ->
            showError(safeErrMsg)
        }
    }
}
