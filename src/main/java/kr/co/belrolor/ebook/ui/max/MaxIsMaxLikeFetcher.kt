/*
 * Queries the repository's isLike with pendingCount and passes the response, which may be null, to
 * maxIsMaxLikeResponseHandler on the main dispatcher. Returns whether the work ran without
 * throwing.
 */
package kr.co.belrolor.ebook.ui.max

import kotlinx.coroutines.withContext
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.remote.model.base.BaseSimpleResponse
import kr.co.belrolor.ebook.data.remote.model.max.MaxLikeDto

internal suspend fun maxIsMaxLikeFetcher(viewModel: MaxProductDetailViewModel): Boolean =
    try {
        val response: BaseSimpleResponse<MaxLikeDto>? =
            viewModel.productDetailRepository.isLike(viewModel.pendingCount)
        withContext(kotlinx.coroutines.Dispatchers.Main) {
            maxIsMaxLikeResponseHandler(response, viewModel)
        }
        true
    } catch (t: Throwable) {
        viewModel.setLoading(false)
        viewModel.showMessage(viewModel.application.getString(R.string.max_networkError))
        false
    }
