package kr.co.belrolor.ebook.ui.max

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.belrolor.ebook.R

// Fetches the product detail and applies it on the main thread; on failure shows the default error and stops loading.
internal suspend fun MaxProductDetailViewModel.loadProductDetail(): Boolean {
    // Errors from fetching or applying both reach onFailure.
    return runCatching {
        val response = productDetailRepository.getProductDetail(pendingCount)

        withContext(Dispatchers.Main) {
            productDetailResult(response)
        }
    }.onFailure {
        showError(application.getString(R.string.error_common_default))
        // Loading stays set on success; only failure clears it here.
        setLoading(false)
    }.isSuccess
}
