/*
 * Loads and deletes notifications for the ebook settings screen through a Retrofit ApiService.
 * fetchNotiList is an extension on NotiListViewModel. It posts LOADING to notiResult and fetches
 * the list via getNotiList. It then publishes the response and the unread count to the view
 * model's LiveData, optionally marks the notices read through sendReadNotis, and finally posts
 * DONE. Both requests send the request JSON with a bearer token from the saved SNS login and call
 * execute() synchronously, so callers must run them off the main thread.
 */
package kr.co.belrolor.ebook.ui.setting

import net.ellazo.ApiService
import apiclient.ApiClientFactory
import java.io.IOException
import kr.co.belrolor.ebook.data.ApiStatus
import kr.co.belrolor.ebook.data.remote.model.noti.NotiReq
import kr.co.belrolor.ebook.sync.`object`.NotiResponse
import kr.co.belrolor.ebook.data.remote.network.EbookApiType
import app.account.SnsLoginStore
import app.background.CommonUtils
import util.eLog

internal suspend fun NotiListViewModel.fetchNotiList(custKey: String, shouldRead: Boolean) {
    notiResult.postValue(ApiStatus.LOADING)
    try {
        val req = NotiReq().apply {
            this.deviceId = CommonUtils.getDeviceId(appContext)
            this.custKey = custKey
        }

        val response = getNotiList(req)
        listLiveData.postValue(response)
        // Counts only entries whose isRead is exactly false, so read flags [false, true, null]
        // give 1, and a null response or list gives 0.
        statusLiveData.postValue(response?.notiMessageList?.filter { it?.isRead == false }?.size ?: 0)

        val notiMessageList = response?.notiMessageList
        // Marking read happens only when the caller asks for it and only when there is at least
        // one notice to mark.
        if (notiMessageList != null && shouldRead && notiMessageList.isNotEmpty()) {
            sendReadNotis(custKey, notiMessageList)
        }

        notiResult.postValue(ApiStatus.DONE)
    } catch (e: Exception) {
        e.stackTraceToString().eLog()
    }
}

private fun getNotiList(req: NotiReq): NotiResponse? {
    val apiService = ApiClientFactory.getRetrofit(EbookApiType.EBOOK_SERVICE, 30).create(ApiService::class.java)
    ApiClientFactory.getRetrofit(EbookApiType.EBOOK_SERVICE, 120).create(ApiService::class.java)
    val json = req.toJson()
    var response: NotiResponse? = null
    try {
        // Without a stored login the header carries a bare "Bearer " token.
        val authToken = SnsLoginStore.loadSnsLogin()?.loginResult?.authToken ?: ""
        val result = apiService.fetchNotifications(json, "Bearer $authToken").execute()
        if (result.isSuccessful) {
            response = result.body()
        }
    } catch (e: Exception) {
        // a failed request leaves the list empty
    }
    return response
}

internal fun deleteNotiMessage(params: NotiReq): NotiResponse? {
    val apiService = ApiClientFactory.getRetrofit(EbookApiType.EBOOK_SERVICE, 30).create(ApiService::class.java)
    ApiClientFactory.getRetrofit(EbookApiType.EBOOK_SERVICE, 120).create(ApiService::class.java)
    val json = params.toJson()
    return try {
        val authToken = SnsLoginStore.loadSnsLogin()?.loginResult?.authToken ?: ""
        val result = apiService.deleteNotiMessage(json, "Bearer $authToken").execute()
        // Non-2xx replies give null; only IOException is caught here, so other exceptions reach
        // the caller, which wraps this call in its own catch.
        if (result.isSuccessful) result.body() else null
    } catch (e: IOException) {
        null
    }
}
