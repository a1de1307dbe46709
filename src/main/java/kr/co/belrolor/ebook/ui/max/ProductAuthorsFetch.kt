/*
 * Loads the product's authors through the repository and reports success as a Boolean, or false
 * after any failure.
 */
package kr.co.belrolor.ebook.ui.max

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.belrolor.ebook.R

internal suspend fun MaxProductDetailViewModel.productAuthorsFetch(): Boolean {
    try {
        val response = productDetailRepository.getProductAuthors(pendingCount)

        // The handler runs on the main thread, and anything it throws also lands in the catch
        // below.
        withContext(Dispatchers.Main) {
            getProductAuthorsResponse(response)
        }

        return true
    } catch (throwable: Throwable) {
        showError(application.getString(R.string.toast_network_failed))
        setLoading(false)
    }

    return false
}
