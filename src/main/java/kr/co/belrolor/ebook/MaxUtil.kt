package kr.co.belrolor.ebook

import app.account.SnsLoginStore
import android.app.Activity
import android.content.Context
import app.background.AppPrefs
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.UnsupportedEncodingException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.withContext
import kr.co.belrolor.ebook.data.remote.model.auth.AuthReq
import kr.co.belrolor.ebook.sync.`object`.Auth_Response
import kr.co.belrolor.ebook.data.remote.repository.RemoteApiRepository
import kr.co.belrolor.lib.ui.NetworkUtil

object MaxUtil {

    var counter = 0

    /**
     * This is checkAndUpdateIfNeeded with the offline check turned on.
     */
    suspend fun checkAndUpdate(
        context: Context,
        onFailure: () -> Unit,
        onSuccess: () -> Unit,
    ) = checkAndUpdateIfNeeded(context, onFailure, onSuccess, true)

    fun tryWebViewLogin(
        context: Activity,
        userId: String,
        userNo: String,
    ): Flow<Int> = channelFlow {
        // Any exception while collecting is not rethrown. The flow sends 2001 instead.
        try {
            getLoginData(context, userId, userNo)
                .retryWhen { cause, attempt ->
                   handleLoginError(cause, attempt)
                }
                .collectLatest { code ->
                    handleLoginCode(this, code)
                }
            // This keeps the channel open after upstream collection ends, until the collector
            // cancels.
            awaitClose { }
        } catch (e: Throwable) {
           send(2001)
        }
    }

    suspend fun checkAndUpdateIfNeeded(
        context: Context,
        onFailure: () -> Unit,
        onSuccess: () -> Unit,
        showNetworkError: Boolean,
    ): Boolean {
        // With showNetworkError false, an offline device still goes on to the token check and the
        // request.
        if (!NetworkUtil.isNetworkAvailable(context) && showNetworkError) {
            withContext(Dispatchers.Main) {
                noNetworkAction(context,onFailure)
            }
            return false
        }

        val snsLogin = SnsLoginStore.loadSnsLogin()
        val loginResult = snsLogin?.loginResult
        val token = loginResult?.getTK()

        // A missing login, login result or token all fail here.
        if (token == null) {
            withContext(Dispatchers.Main) {
                missingTokenAction(onFailure)
            }
            return false
        }

        val authLogin = SnsLoginStore.loadSnsLogin()
        // A null Custkey becomes an empty string only in the first argument. The second receives
        // it unchanged.
        val authReq = AuthReq(
            context,
            authLogin?.loginResult?.Custkey ?: "",
            authLogin?.loginResult?.Custkey,
            null,
            token,
            null
        )

        val jsonResult = RemoteApiRepository(context, null).request("api/v2/device", authReq.toJson())

        // A negative Result fails without parsing the content.
        if (jsonResult.Result < 0) {
            withContext(Dispatchers.Main) {
                deviceRegisterFailedAction(onFailure)
            }
            return false
        }

        val response=Gson().fromJson<Auth_Response>(
            jsonResult.content,
            object : TypeToken<Auth_Response>() {})

        if(response!=null && response.isSuccess){
            val loginData=SnsLoginStore.loadSnsLogin()
            if (loginData != null) {
                loginData.mergeResponse(response)
                // 갱신된 로그인 정보를 환경설정에 저장
                AppPrefs.init()
                // If encoding fails, the stored type is set to -1 and the data is cleared, so no
                // half-updated login stays saved.
                try {
                    AppPrefs.setInt(loginData.snsType, "key_acc_sns_type")
                    AppPrefs.setString("key_acc_sns_data", AppPrefs.encode(Gson().toJson(loginData.loginResult)))
                } catch (e: UnsupportedEncodingException) {
                    AppPrefs.setInt(-1, "key_acc_sns_type")
                    AppPrefs.setString("key_acc_sns_data", null)
                }
            }
            // The success callback's return value becomes the result. Every other path returns
            // false.
            return withContext(Dispatchers.Main) {
                loginSucceededAction(onSuccess)
            }
        } else{
            withContext(Dispatchers.Main) {
                loginFailedAction(onFailure)
            }
            return false
        }

    }
}
