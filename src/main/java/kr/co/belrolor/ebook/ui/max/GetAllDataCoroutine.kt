/*
 * Shows loading, then runs five IO fetches in order and stops at the first that returns false; the
 * final maxIsMaxLikeFetcher call runs only when all five return true, then loading is cleared.
 */
package kr.co.belrolor.ebook.ui.max

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MaxProductDetailViewModel.getAllDataCoroutine(): kotlin.Unit {
    setLoading(true)
    if (withContext(Dispatchers.IO) { loadProductDetail() }
        && withContext(Dispatchers.IO) { loadProductOverview() }
        && withContext(Dispatchers.IO) { productAuthorsFetch() }
        && withContext(Dispatchers.IO) { productCategoriesFetch() }
        && withContext(Dispatchers.IO) { loadProductSeries() }) {
            withContext(Dispatchers.IO) { maxIsMaxLikeFetcher(this@getAllDataCoroutine) }
    }
    setLoading(false)
}
