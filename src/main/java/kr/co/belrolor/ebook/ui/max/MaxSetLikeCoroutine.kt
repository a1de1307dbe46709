/*
 * Sends the current liked flag to the repository's setLike. A returned response, which may be
 * null, goes to maxSetLikeResponseHandler on the main dispatcher. A thrown error goes to
 * maxSetLikeFinisher instead.
 */
package kr.co.belrolor.ebook.ui.max

import kotlinx.coroutines.withContext
import kr.co.belrolor.ebook.data.remote.model.base.BaseSimpleResponse

internal suspend fun maxSetLikeCoroutine(viewModel: MaxProductDetailViewModel) {
    val likeResultCatching =
        runCatching {
            // An unset likedLiveData is sent as false.
            val liked = viewModel.likedLiveData.value ?: false
            val response: BaseSimpleResponse<Any>? =
                viewModel.productDetailRepository.setLike(viewModel.pendingCount, liked)
            response
        }
    if (likeResultCatching.isSuccess) {
        val response = likeResultCatching.getOrNull()
        withContext(kotlinx.coroutines.Dispatchers.Main) {
            maxSetLikeResponseHandler(response, viewModel)
        }
        return
    }
    withContext(kotlinx.coroutines.Dispatchers.Main) {
        maxSetLikeFinisher(viewModel)
    }
}
