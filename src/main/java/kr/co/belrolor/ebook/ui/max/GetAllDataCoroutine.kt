package kr.co.belrolor.ebook.ui.max

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MVVMClassBase.getAllDataCoroutine(): kotlin.Unit {
    setLoading(true)
    // && short-circuits, so each fetch runs only if the previous one returned true; isMaxLike
    // needs all five.
    if (withContext(Dispatchers.IO) { getProductDetail () }
        && withContext(Dispatchers.IO) { getProductOverview () }
        && withContext(Dispatchers.IO) { getProductAuthors () }
        && withContext(Dispatchers.IO) { getProductCategories () }
        && withContext(Dispatchers.IO) { getProductSeries () }) {
            withContext(Dispatchers.IO) { isMaxLike () }
    }
    // Loading is cleared whatever the fetches return.
    setLoading(false)
}
