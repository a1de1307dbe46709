/*
 * Holds the purchase screen's state and loads purchase records from the local book database, using
 * filters read from PurchasePreferences. Whether setCode is empty decides between the plain
 * purchase settings and the collection ones, and the selected tab decides the sale type through
 * getSaleType. Loads run on the IO dispatcher in viewModelScope and publish through postValue, so
 * observers get results on the main thread. purchaseRecordLoadNotDown and
 * getPurchaseNotDownBundleChild instead query on the calling thread.
 */
package kr.co.belrolor.ebook.ui.purchase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.book.query.BookDbSync
import app.book.query.getAllBundles
import app.book.query.queryPurchases
import app.book.query.BundleRecord
import app.background.AppConstants
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.data.EbookConfig
import kr.co.belrolor.ebook.data.NotificationChannels
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.data.preference.PurchasePreferences

@HiltViewModel
class PurchaseViewModel @Inject constructor(
    private val purchasePreferences: PurchasePreferences
) : ViewModel() {

    var searchText = MutableLiveData<String?>()
    val purchaseRecordData = MutableLiveData<PurchaseRecordData>()
    fun isViewTypeList(): Boolean = purchasePreferences.viewOnlyCover
    fun setViewTypeList(v: Boolean) { purchasePreferences.viewOnlyCover = v }
    /**
     * Replaced on the IO thread by each purchaseInfoLoad with the result of getAllBundles.
     */
    var bundleInfoMap: MutableMap<String, BundleRecord> = LinkedHashMap()
    var isEmptyToMaxSelected = false

    /** 선택된 탭 인덱스 */
    private val _selectedTabIndex = MutableLiveData<Int>()
    val selectedTabIndex: LiveData<Int> = _selectedTabIndex

    fun selectTab(index: Int) {
        _selectedTabIndex.value = index
    }


    private fun getSaleType(): Int {
        // Tab 1 always maps to sale type 4. Other tabs use the saved sort choice, clamped so that
        // only 0 to 3 pass through and anything else, such as 7, becomes 0.
        return if (selectedTabIndex.value != 1) {
            val sortPurchase = if (setCode.isEmpty())
                purchasePreferences.purchaseSortPurchase
            else
                purchasePreferences.purchaseSortSetPurchase
            when (sortPurchase) {
                0 -> 0
                1 -> 1
                2 -> 2
                3 -> 3
                else -> 0
            }
        } else {
            4
        }
    }

    // 컬렉션 코드 / 정보
    var setCode: String = ""
    val bundleInfo = MutableLiveData<BundleRecord>()

    ///스크롤 위치
    var scrollIndex:Int = 0
    /**
     * When set, the next purchaseInfoLoad looks for this id in its result to fill scrollIndex, and
     * then clears it.
     */
    var scrollItemId:String? = null

    //컬렉션 정보 읽어오기
    fun bundleInfoLoad(){
        viewModelScope.launch(Dispatchers.IO) {
            // With no collection code there is nothing to look up, and a missing record posts
            // nothing, so bundleInfo keeps its old value.
            if(setCode.isNotEmpty()){
                BookDbSync.bookInfoDatabase.recordDao().getBundleRecord(setCode)?.let {
                    bundleInfo.postValue(it)
                }
            }

        }
    }

    fun getPurchaseNotDownBundleChild(bundleCode: String, isDiff: Boolean): List<PurchaseRecord> {
        return BookDbSync.bookInfoDatabase.recordDao().getDownloadTargetBundleChild(bundleCode,isDiff)
    }

    fun purchaseRecordLoadNotDown():List<PurchaseRecord> {
        val booktype = if (setCode.isEmpty())
            purchasePreferences.purchaseSortBooktype
        else
            purchasePreferences.purchaseSortSetBooktype
        val saleType = getSaleType()
        val category = if (setCode.isNotEmpty()) purchasePreferences.categoryIdSet else purchasePreferences.categoryId

        // Outside a collection, the sort list depends on whether the sale type is 4; inside one,
        // fullSortOrders is indexed by the saved set purchase sort.
        val sortOrder = if (setCode.isEmpty()){
            if(getSaleType() == 4)
                EbookConfig.expirySortOrders[purchasePreferences.purchaseSortBookinfo]
            else {
                EbookConfig.purchaseSortOrders[purchasePreferences.purchaseSortBookinfo]
            }
        } else {
            EbookConfig.fullSortOrders[purchasePreferences.purchaseSortSetPurchase]
        }
        // Only the books not on the device.
        return queryPurchases(
                bundleAll = true,
                searchText = null,
                bundleCode = setCode,
                bookshelf = 0,
                contentsType = booktype,
                bookType = saleType,
                cat1 = category,
                mainlyBook = false,
                order = sortOrder
            )


    }

    /** 구매/컬렉션 목록 조회 */
    fun purchaseInfoLoad(isLoadingView: Boolean = true) {
        val temp = selectedTabIndex.value.toString()+AppConstants.BASE_CODE

        viewModelScope.launch(Dispatchers.IO) {
            bundleInfoMap = getAllBundles()

            // A non-empty search overrides the saved filters: bookshelf and content type become 0,
            // sale type keeps only 4, and category becomes null.
            val authMode = if (searchText.value.isNullOrEmpty()) {
                if (setCode.isEmpty()) purchasePreferences.purchaseSortDown else purchasePreferences.purchaseSortSetDown
            } else 0
            val bookType = if (searchText.value.isNullOrEmpty()) {
                if (setCode.isEmpty()) purchasePreferences.purchaseSortBooktype else purchasePreferences.purchaseSortSetBooktype
            } else 0

            // 검색 중에는 판매 유형 4만 유지하고 나머지는 0으로 조회
            val saleType = if (!searchText.value.isNullOrEmpty()) {
                val tempType = getSaleType()
                if(tempType == 4)
                    4
                else
                    0
            } else {
                getSaleType()
            }

            val category = if (!searchText.value.isNullOrEmpty()) {
                null
            } else if (setCode.isNotEmpty()) {
                purchasePreferences.categoryIdSet
            } else {
                purchasePreferences.categoryId

            }
            val query = searchText.value
            val isBundleType = NotificationChannels.isBookselfBundle()
            val sortOrder = if (setCode.isEmpty()){
                if(getSaleType() == 4){
                    EbookConfig.expirySortOrders[purchasePreferences.purchaseSortBookinfo]
                } else {
                    EbookConfig.purchaseSortOrders[purchasePreferences.purchaseSortBookinfo]
                }
            } else {
                EbookConfig.fullSortOrders[purchasePreferences.purchaseSortSetBookinfo]
            }

            val result = queryPurchases(
                searchText = query,
                bundleCode = setCode,
                bookshelf = authMode,
                contentsType = bookType,
                bookType = saleType,
                cat1 = category,
                mainlyBook = isBundleType,
                order = sortOrder
            )

            // Inside a collection the total is the number of rows returned. Otherwise it comes
            // from a separate DAO count chosen by tab, so it need not equal the result size.
            val totalCount = if (setCode.isNotEmpty()) {
                result.size
            } else {
                val currentPosition = selectedTabIndex.value
                if (currentPosition == 1){
                    BookDbSync.bookInfoDatabase.recordDao().countPurchaseMaxRemoveDuplicate()
                } else{
                    BookDbSync.bookInfoDatabase.recordDao().countPurchaseNonMaxRemoveDuplicate()
                }
            }

            val result2 = PurchaseRecordData(isLoadingView, result, totalCount)

            // The last matching row wins. Any row matches on itemId, and a bundle child also
            // matches on bundleCode; if nothing matches, scrollIndex stays -1. For example, if
            // scrollItemId B1 is matched by rows 2 and 5, scrollIndex ends at 5.
            if(scrollItemId != null){
                scrollIndex = -1
                result.forEachIndexed { index, purchaseRecord ->
                    if(purchaseRecord.isBundleChild && purchaseRecord.bundleCode == scrollItemId){
                        scrollIndex = index
                    } else if(purchaseRecord.itemId == scrollItemId){
                        scrollIndex = index
                    }
                }
                // Cleared so that the search for the scroll target happens only once per request.
                scrollItemId = null
            }
            purchaseRecordData.postValue(result2)
        }
    }

    fun purchaseInfoLoadSearch(selectedRadioIndex: Int) {
        // A null or empty search text returns without loading, leaving purchaseRecordData as it
        // was.
        if (searchText.value?.isNotEmpty() != true) return
        viewModelScope.launch(Dispatchers.IO) {
            // Searches across all purchases with every other filter neutral. The radio index picks
            // the sort, and the total reported is just the number of rows found.
            val result = queryPurchases(
                searchText = searchText.value,
                bundleCode = "",
                bookshelf = 0,
                contentsType = 0,
                bookType = 0,
                cat1 = null,
                mainlyBook = false,
                order = EbookConfig.purchaseSortOrders[selectedRadioIndex]
            )
            purchaseRecordData.postValue(PurchaseRecordData(false, result, result.size))
        }
    }
}
