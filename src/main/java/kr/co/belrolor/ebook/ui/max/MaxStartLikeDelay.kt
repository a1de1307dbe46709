package kr.co.belrolor.ebook.ui.max

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Waits 700 ms, then clears likeStatusLiveData, which must happen on the main thread. It then
 * starts maxSetLikeCoroutine on IO without waiting for it.
 */
internal suspend fun maxStartLikeDelay(viewModel: MaxProductDetailViewModel) {
    delay(700L)
    viewModel.likeStatusLiveData.value = false
    viewModel.viewModelScope.launch(Dispatchers.IO) {
        maxSetLikeCoroutine(viewModel)
    }
}
