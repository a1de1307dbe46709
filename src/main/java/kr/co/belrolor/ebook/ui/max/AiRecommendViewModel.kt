/*
 * Holds the state of an AI recommendation list screen. LiveData fields carry the result list, the
 * loading flag, the tag list and the sort position, while plain fields track paging, sort and the
 * selected tag. Each load sets loading on, runs a fetch on a new IO coroutine, and posts loading
 * off from that coroutine once the fetch returns. reloadTags resets tag, page and sort state, then
 * starts a tag fetch and a recommendation load that run side by side.
 */
package kr.co.belrolor.ebook.ui.max

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.AladinEbookApplication
import kr.co.belrolor.ebook.data.local.model.LocalProductListItem
import kr.co.belrolor.ebook.data.remote.model.max.TagDto
import kr.co.belrolor.ebook.data.remote.repository.AIRecommendRepository
import kr.co.belrolor.ebook.ui.base.BaseAndroidViewModel
import kr.co.belrolor.ebook.ui2.R.string

class AiRecommendViewModel(
    application: AladinEbookApplication,
    val aiRecommendRepository: AIRecommendRepository
) : BaseAndroidViewModel(application) {

    val searchEvents = MutableSharedFlow<Int>()
    val searchEventsFlow = searchEvents.asSharedFlow()

    val recommendList = MutableLiveData<List<LocalProductListItem>>()
    val isLoading = MutableLiveData(false)

    var page = 1
    var pageCount = 0
    var sortIndex = 0

    var selectedTag = ""
    var selectedTagId: Int? = null

    var tagIndex = 0
    val tagList = MutableLiveData<List<TagDto>>()

    var needsRefresh = false
    val sortPosition = MutableLiveData(0)

    @Synchronized
    fun searchByTag() {
        setLoading(true)
        CoroutineScope(Dispatchers.IO).launch {
            fetchTagSearch()
            // Reached after either outcome, so the loading flag clears on failure too.
            isLoading.postValue(false)
        }
    }

    fun reloadTags() {
        // This uses value rather than postValue, so reloadTags must be called on the main thread.
        tagList.value = listOf(
            TagDto(
                name = application.getString(string.library_maxfor_ai_recommend_maxfor_subject_label_all)
            )
        )

        selectedTag = application.getString(string.library_maxfor_ai_recommend_maxfor_subject_label_all)

        page = 1

        sortIndex = 0
        needsRefresh = true
        // fetchTag and loadRecommend(0) run on separate coroutines, and nothing orders them
        // against each other.
        CoroutineScope(Dispatchers.IO).launch { fetchTag() }

        loadRecommend(0)
    }

    fun loadRecommend(libraryIndex: Int) {
        // The time is taken on the calling thread, before the launch, and then passed to
        // fetchRecommend.
        val requestTime = System.currentTimeMillis()

        setLoading(true)
        CoroutineScope(Dispatchers.IO).launch {
            fetchRecommend(libraryIndex, requestTime)
            isLoading.postValue(false)
        }
    }
}
