/*
 * View model for the product detail screen. It holds LiveData for the detail, a list of
 * LocalAuthorItem, a list of strings, a LocalOverview, a LocalSeriesData and three Boolean flags.
 * addMax turns loading on and runs its work on the IO dispatcher inside viewModelScope, so that
 * work is cancelled when the view model is cleared. startLike toggles the liked state and hands
 * the rest to a coroutine, guarded by likeStatusLiveData.
 */
package kr.co.belrolor.ebook.ui.max

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.localdata.LocalAuthorItem
import app.localdata.LocalProductDetail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.AladinEbookApplication
import kr.co.belrolor.ebook.data.local.model.LocalOverview
import kr.co.belrolor.ebook.data.local.model.LocalSeriesData
import kr.co.belrolor.ebook.data.remote.repository.ProductDetailRepository
import kr.co.belrolor.ebook.data.remote.repository.ProductRepository
import kr.co.belrolor.ebook.ui.base.BaseAndroidViewModel

class MaxProductDetailViewModel(
        val app: AladinEbookApplication,
        val productDetailRepository: ProductDetailRepository,
        val productRepository: ProductRepository) : BaseAndroidViewModel(app) {
    var pendingCount = 0
    val detailLiveData:MutableLiveData<LocalProductDetail?> = MutableLiveData()
    val reviewLiveData:MutableLiveData<List<LocalAuthorItem>?> = MutableLiveData()
    val relatedLiveData:MutableLiveData<List<String?>?> = MutableLiveData()
    val priceLiveData:MutableLiveData<LocalOverview?> = MutableLiveData()
    val ratingLiveData:MutableLiveData<LocalSeriesData?> = MutableLiveData()
    val likedLiveData:MutableLiveData<Boolean> = MutableLiveData(false)
    val likeStatusLiveData:MutableLiveData<Boolean> = MutableLiveData(false)
    val maxStatusLiveData:MutableLiveData<Boolean> = MutableLiveData(false)
    /** The detail shows as a split view (a tablet in landscape): maxStatusLiveData under the main window's name. */
    val isSplitView: MutableLiveData<Boolean> get() = maxStatusLiveData

    fun addMax(isbn:Boolean, action: () -> Unit) {
        setLoading(true)
        viewModelScope.launch(Dispatchers.IO) {
            addMaxCoroutine(isbn, action)
        }
    }

    fun startLike() {
        // likeStatusLiveData works as a lock. Once a like is under way, further calls return at
        // once until it is set back to false; this class only ever sets it to true. LiveData is
        // written through value here, so this method must be called on the main thread.
        if (likeStatusLiveData.value == true)
            return
        // A null liked state reads as false, so the first call sets it to true.
        likedLiveData.value = !(likedLiveData.value ?: false)
        // Example: false to true sets the lock and launches maxStartLikeDelay. True to false
        // launches maxStartLikeLauncher and leaves the lock unset.
        if (likedLiveData.value == true) {
            likeStatusLiveData.value = true
            viewModelScope.launch {
                maxStartLikeDelay(this@MaxProductDetailViewModel)
            }
        }
        else
            viewModelScope.launch {
                maxStartLikeLauncher(this@MaxProductDetailViewModel)
            }
    }
}
