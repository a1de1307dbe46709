package kr.co.belrolor.ebook.ui.max

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import callback.Action
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.AladinEbookApplication
import kr.co.belrolor.ebook.data.remote.repository.ProductDetailRepository
import kr.co.belrolor.ebook.data.remote.repository.ProductRepository
import kr.co.belrolor.ebook.ui.base.BaseAndroidViewModel

class MaxProductDetailViewModel(
        private val app: AladinEbookApplication,
        private val productDetailRepository: ProductDetailRepository,
        private val productRepository: ProductRepository) : BaseAndroidViewModel(app) {
    var pendingCount = 0
    val detailLiveData:MutableLiveData<RelatedProduct?> = MutableLiveData()
    val reviewLiveData:MutableLiveData<Review?> = MutableLiveData()
    val relatedLiveData:MutableLiveData<RelatedProduct?> = MutableLiveData()
    val priceLiveData:MutableLiveData<ArrayList<FormatItem?>?> = MutableLiveData()
    val ratingLiveData:MutableLiveData<RatingInfo?> = MutableLiveData()
    val likedLiveData:MutableLiveData<Boolean> = MutableLiveData(false)
    val likeStatusLiveData:MutableLiveData<Boolean> = MutableLiveData(false)
    val maxStatusLiveData:MutableLiveData<Boolean> = MutableLiveData(false)

    fun addMax(isbn:Boolean, action: Action) {
        setLoading(true)
        // Loading is set before the job starts. The job runs on IO and is cancelled with
        // viewModelScope when the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            addMaxTask(isbn, action)
        }
    }

    /**
     * Taps are ignored while likeStatusLiveData is true. Each tap flips likedLiveData, and a null
     * value counts as false. Turning it on sets likeStatusLiveData and starts the like task.
     * Turning it off starts the cancel task and leaves likeStatusLiveData unchanged. Values are
     * set with setValue, so this must be called on the main thread.
     */
    fun startLike() {
        if (likeStatusLiveData.value == true)
            return
        likedLiveData.value = !(likedLiveData.value ?: false)
        if (likedLiveData.value == true) {
            likeStatusLiveData.value = true
            viewModelScope.launch {
                startLikeTask()
            }
        }
        else
            viewModelScope.launch {
                cancelLikeTask()
            }
    }
}
