/*
 * View model for the more-info dialog. addMyMax and unInterest each turn the loading state on,
 * then hand their work to a coroutine on the IO dispatcher. unInterest first stores the given
 * position in selectedPosition, where that work can read it.
 */
package kr.co.belrolor.ebook.ui.max

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.AladinEbookApplication
import kr.co.belrolor.ebook.data.remote.repository.ProductRepository
import kr.co.belrolor.ebook.ui.base.BaseAndroidViewModel

class MaxMoreInfoDialogViewModel(
        val app: AladinEbookApplication,
        val repository: ProductRepository) : BaseAndroidViewModel(app) {

    val maxSelectedState = MutableLiveData<Boolean>(true)
    val interestState = MutableLiveData<Boolean>(true)
    /**
     * Stays -1 until unInterest stores a position.
     */
    var selectedPosition = -1

    fun addMyMax(isbn: Boolean, action: () -> Unit) {
        setLoading(true)
        // The scope is created on the spot, not tied to the view model's lifecycle, so clearing
        // the view model does not cancel this work.
        CoroutineScope(Dispatchers.IO).launch {
            addMyMaxBody(isbn, action)
        }
    }

    fun unInterest(position:Int) {
        selectedPosition = position
        setLoading(true)
        CoroutineScope(Dispatchers.IO).launch {
            unInterestBody()
        }
    }

}
