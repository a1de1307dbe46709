/*
 * Shows the network error and clears loading after setLike throws.
 */
package kr.co.belrolor.ebook.ui.max

import kr.co.belrolor.ebook.R

internal suspend fun maxSetLikeFinisher(viewModel: MaxProductDetailViewModel) {
    viewModel.showMessage(viewModel.application.getString(R.string.max_networkError))
    viewModel.setLoading(false)
}
