package kr.co.belrolor.ebook.ui.max

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.AladinEbookApplication
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.local.model.LocalProductListItem
import kr.co.belrolor.ebook.data.remote.repository.ProductRepository
import kr.co.belrolor.ebook.ui.base.BaseAndroidViewModel

class MaxSearchDialogViewModel(
    val app: AladinEbookApplication,
    val productRepository: ProductRepository)
    : BaseAndroidViewModel(app) {
    val resultList: MutableLiveData<List<LocalProductListItem>?> = MutableLiveData()
    val queryLiveData: MutableLiveData<String?> = MutableLiveData()
    var pageNumber = 0
    var pageCount = 0
    /** The number of items the search found, shown above the list. */
    val totalCount: MutableLiveData<Int> = MutableLiveData()
    val searchStatus: MutableLiveData<String?> = MutableLiveData()
    var pageSize = 1
    var searchQuery: String? = null
    val loadingState: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Volatile, so a write from one thread is visible to reads on other threads.
     */
    @Volatile
    var cancelRequested = false

    /**
     * A missing or empty query gives the prompt string. Otherwise the query is placed inside
     * <strong> tags in the no-results message.
     */
    fun emptyMessage(): String {
        val query: String = queryLiveData.value ?: ""

        return if (query.isNotEmpty())
            "\"<strong>$query</strong>\"에 대한 검색 결과가 없습니다."
        else
            app.getString(R.string.search_input_happybook_prompt)
    }

    fun search() {
        // A null or empty query returns before loading is set, so no search starts.
        if ((queryLiveData.value ?: return).isEmpty()) return

        setLoading(true)
        // This scope is not tied to the ViewModel, so the search is not cancelled when the
        // ViewModel is cleared.
        CoroutineScope(Dispatchers.IO).launch {
            searchTask()
        }
    }
}
