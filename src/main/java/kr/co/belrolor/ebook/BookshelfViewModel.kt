package kr.co.belrolor.ebook

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kr.co.belrolor.ebook.ui.adapter.BookShelfView

class BookshelfViewModel :ViewModel(){


    var isSyncing = false
    var isRefreshing=false
    var syncStatus=""
    /**
     * postValue applies 0 later, so value can still be null right after construction.
     */
    val selectedPosition:MutableLiveData<Int> = MutableLiveData<Int>().apply { postValue(0) }
    val scrollPositions: MutableMap<String, Int> = mutableMapOf()
    var sortKey = ""
    /** The purchase list reads the server list again the next time it shows. */
    var needPurchaseReload = false
    var viewType = BookShelfView.MAIN
    val isSyncRequestedFlow = MutableLiveData(false)
    /** Whether the shelf's app bar is fully expanded (written by the bookshelf while the head image shows). */
    val isAppBarExpanded = MutableLiveData(true)
    val messages = MutableLiveData<Any?>()

    fun clearSyncRequested() {
        // Writing only when true spares observers a repeated false.
        if(isSyncRequestedFlow.value == true){
            isSyncRequestedFlow.value = false
        }
    }



}
