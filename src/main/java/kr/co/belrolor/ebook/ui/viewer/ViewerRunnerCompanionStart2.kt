/*
 * Refreshes the locally stored SNS login once the ebook service answers a server-time request. A
 * thrown call, an unsuccessful response or an empty body returns with preferences untouched.
 * Otherwise the stored login has its network-check flag cleared and the SNS preferences are wiped.
 * The type and encoded JSON are then written back from that same object.
 */
package kr.co.belrolor.ebook.ui.viewer

import app.account.SnsLoginStore
import android.app.Activity
import net.ellazo.ApiService
import com.google.gson.Gson
import app.background.CommonUtils
import app.background.CommonUtils as ContextHolder
import kotlinx.coroutines.CoroutineScope
import kr.co.belrolor.ebook.data.remote.network.EbookApiType
import app.localdata.LoginState
import apiclient.ApiClientFactory
import retrofit2.Response
import java.io.UnsupportedEncodingException
import java.util.Objects

suspend fun CoroutineScope.loadSnsLoginAfterCheck(context: Activity) {
    val apiService = ApiClientFactory.create(EbookApiType.EBOOK_SERVICE, 30, ApiService::class.java)
    val apiService2 = ApiClientFactory.create(EbookApiType.EBOOK_SERVICE, 120, ApiService::class.java)
    var execute: Response<*>? = null
    try {
        execute = apiService.fetchServerTime().execute()
    } catch (exception: Exception) {
        exception.toString()
    }
    Objects.toString(execute)
    if (execute == null || !execute.isSuccessful || execute.body() == null) return
    var sns = SnsLoginStore.loadSnsLogin()
    if (sns != null) {
        val loginResult = sns.loginResult
        loginResult?.maxExpireDateNetworkCheck = false
    }
    var li: LoginState? = sns
    val context2 = ContextHolder.appContext

    // The wipe comes before writing, so a missing login or an encoding failure leaves type -1 and
    // null data rather than stale values.
    CommonUtils.clearSnsPrefs()
    if (li == null) {
        CommonUtils.putInt(-1, "key_acc_sns_type")
        CommonUtils.putString("key_acc_sns_data", null)
    } else {
        try {
            CommonUtils.putInt(li.state, "key_acc_sns_type")
            // Serialized from the same object whose flag was cleared above, so the stored JSON is
            // built after that change.
            val json = Gson().toJson(li.loginResult)
            CommonUtils.putString("key_acc_sns_data", CommonUtils.encode(json))
        } catch (exception2: UnsupportedEncodingException) {
            val context3 = ContextHolder.appContext
            CommonUtils.putInt(-1, "key_acc_sns_type")
            CommonUtils.putString("key_acc_sns_data", null)
        }
    }
}
