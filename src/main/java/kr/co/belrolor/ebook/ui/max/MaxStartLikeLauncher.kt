package kr.co.belrolor.ebook.ui.max

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Starts maxSetLikeCoroutine on IO at once, with no delay, and leaves likeStatusLiveData
 * untouched.
 */
internal fun maxStartLikeLauncher(viewModel: MaxProductDetailViewModel) {
    viewModel.viewModelScope.launch(Dispatchers.IO) {
        maxSetLikeCoroutine(viewModel)
    }
}
