/*
 * Sends selectedPosition to repository.addMyMax, then on the main dispatcher passes the reply to
 * addMyMaxResult, or a thrown error to addMyMaxFailure.
 */
package kr.co.belrolor.ebook.ui.max

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MaxMoreInfoDialogViewModel.addMyMaxBody(
    silentMode: Boolean,
    onSuccess: () -> Unit
) {
    val result = runCatching {
        repository.addMyMax(selectedPosition)
    }

    if (result.isSuccess) {
        withContext(Dispatchers.Main) {
            addMyMaxResult(result.getOrNull(), silentMode, onSuccess)
        }
    }
    // Runs only when addMyMax threw.
    if (result.exceptionOrNull() != null) {
        withContext(Dispatchers.Main) {
            addMyMaxFailure()
        }
    }
}
