/*
 * Runs the repository add call with exceptions captured in a Result, then on the main dispatcher
 * routes a success to addMaxResponse and a failure to addMaxFailure.
 */
package kr.co.belrolor.ebook.ui.max

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MaxProductDetailViewModel.addMaxCoroutine(
    retryOnExpired: kotlin.Boolean,
    onSuccess: kotlin.Function0<kotlin.Unit>
): kotlin.Unit {
    val result = kotlin.runCatching {
        productRepository.addMyMax (this.pendingCount)
    }
    withContext(Dispatchers.Main) {
        if (result.isSuccess)
            addMaxResponse (result.getOrNull(), retryOnExpired, onSuccess)
        else
            addMaxFailure ()
    }
}
