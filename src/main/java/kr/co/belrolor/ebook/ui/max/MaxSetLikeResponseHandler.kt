/*
 * Reports setLike problems without changing any LiveData. A null response shows the network error,
 * and a failed result shows errMsg whenever it is non-null.
 */
package kr.co.belrolor.ebook.ui.max

import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.remote.model.base.BaseSimpleResponse

internal suspend fun maxSetLikeResponseHandler(
    response: BaseSimpleResponse<Any>?,
    viewModel: MaxProductDetailViewModel
) {
    if (response == null) {
        viewModel.showMessage(viewModel.application.getString(R.string.max_networkError))
        return
    }
    if (!response.result) {
        response.errMsg?.let { errMsg ->
            viewModel.showMessage(errMsg)
        }
    }
}
