/*
 * Turns an isLike response into LiveData updates on the main thread. A null response shows the
 * network error, and a failed one shows its errMsg if that is not empty. A successful one sets
 * likedLiveData from the data.
 */
package kr.co.belrolor.ebook.ui.max

import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.remote.model.base.BaseSimpleResponse
import kr.co.belrolor.ebook.data.remote.model.max.MaxLikeDto

internal suspend fun maxIsMaxLikeResponseHandler(
    response: BaseSimpleResponse<MaxLikeDto>?,
    viewModel: MaxProductDetailViewModel
) {
    if (response == null) {
        viewModel.showMessage(viewModel.application.getString(R.string.max_networkError))
        return
    }
    if (!response.result) {
        response.errMsg?.takeIf { it.isNotEmpty() }?.let { errMsg ->
            viewModel.showMessage(errMsg)
        }
        return
    }
    // Only the success path clears likeStatusLiveData. Both early returns leave it unchanged.
    viewModel.likeStatusLiveData.value = false
    val likeDto = response.data as MaxLikeDto?
    // Liked only when the server reports a like date
    viewModel.likedLiveData.value = likeDto?.likeDate != null
}
