/*
 * Holds the notice-list state for the settings screen and talks to the ebook service. getNotiList
 * starts a load on the IO dispatcher for a non-null customer key. sendReadNotis builds a request
 * listing only the unread items, marked as read. It sends that request synchronously on the
 * calling thread and posts nothing to the LiveData fields.
 */
package kr.co.belrolor.ebook.ui.setting

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import net.ellazo.ApiService
import kotlinx.coroutines.Dispatchers
import java.io.IOException
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.data.ApiStatus
import kr.co.belrolor.ebook.data.remote.model.noti.NotiItem
import kr.co.belrolor.ebook.data.remote.model.noti.NotiReq
import kr.co.belrolor.ebook.sync.`object`.NotiResponse
import kr.co.belrolor.ebook.data.remote.network.EbookApiType
import apiclient.ApiClientFactory
import retrofit2.Call

class NotiListViewModel(application: Application) : AndroidViewModel(application) {
    val appContext: Context = getApplication<Application>().applicationContext

    /**
     * These two fields carry ApiStatus and NotiResponse, the two value types NotiListObserver
     * casts to.
     */
    val notiResult = MutableLiveData<ApiStatus?>()
    val listLiveData = MutableLiveData<NotiResponse?>()
    /** The number of unread notices (shown on the bookshelf). */
    val statusLiveData = MutableLiveData<Int?>()

    fun getNotiList(custKey: String?) {
        // A null key skips the request entirely, so no status or list update starts here.
        custKey?.let {
            viewModelScope
                .launch(Dispatchers.IO) {
                    fetchNotiList(it, false)
                }
        }
    }

    fun sendReadNotis(custKey: String?, list: ArrayList<NotiItem>) {
        val req = NotiReq().apply {
            this.custKey = custKey
        }

        // Items already read are left out, so an all-read list gives an empty request and no
        // network call.
        for (li in list) {
            if (!li.isRead) {
                req.notiMessageList.add(
                    NotiItem(
                        notiId =li.notiId,
                        isRead = true,
                    )
                )
            }
        }

        try {
            req.toJson()
            if (req.notiMessageList.size > 0) {
                val apiClient = ApiClientFactory.defaultClient

                val apiService30 = apiClient.retrofitFor(
                    EbookApiType.EBOOK_SERVICE,
                    30
                ).create(ApiService::class.java)

                val apiService120 = apiClient.retrofitFor(
                    EbookApiType.EBOOK_SERVICE,
                    120
                ).create(ApiService::class.java)

                val call: Call<NotiResponse?>

                // An IOException from the call is swallowed, and any other exception falls to the
                // outer catch, so the caller never learns whether the update failed.
                try {
                    call = apiService30.updateNotiMessages(req.toJson())
                    val result = call.execute()

                    if (result.isSuccessful) {
                        result.body()
                    }
                } catch (e: IOException) {

                }
            }
        } catch (e: Exception) {
            e.toString()
        }
    }
}
