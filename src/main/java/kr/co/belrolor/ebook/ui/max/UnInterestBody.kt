/*
 * Sends selectedPosition to repository.unInterest and, on the main dispatcher, passes the reply to
 * unInterestResult or a thrown error to unInterestFailure.
 */
package kr.co.belrolor.ebook.ui.max

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MaxMoreInfoDialogViewModel.unInterestBody() {
    val result = runCatching { repository.unInterest(selectedPosition) }

    if (result.isSuccess) {
        withContext(Dispatchers.Main) {
            unInterestResult(result.getOrNull())
        }
    }
    // Runs only if unInterest threw.
    if (result.exceptionOrNull() != null) {
        withContext(Dispatchers.Main) {
            unInterestFailure()
        }
    }
}
