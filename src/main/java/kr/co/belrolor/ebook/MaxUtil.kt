/*
 * Runs the stored social-login check that comes before member actions, and drives a web-view login
 * flow. checkAndUpdateIfNeeded goes in order through network availability, a stored token, a
 * device request to api/v2/device and parsing of the Auth_Response. Each failing step runs
 * onFailure on the main dispatcher and returns false. Success merges the response into the stored
 * login, saves it and returns onSuccess's Boolean. tryWebViewLogin collects getLoginData with
 * retries and forwards its Int codes, while combineLoginFlows, getCouplingLicense1 and
 * getCoupleToken build the licence, UID and token flows behind it.
 */
package kr.co.belrolor.ebook

import app.account.SnsLoginStore
import android.app.Activity
import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.withContext
import kr.co.belrolor.ebook.data.remote.model.auth.AuthReq
import kr.co.belrolor.ebook.sync.`object`.Auth_Response
import kr.co.belrolor.ebook.data.remote.repository.RemoteApiRepository
import kr.co.belrolor.lib.ui.NetworkUtil

object MaxUtil {

    var counter = 0

    /**
     * This is checkAndUpdateIfNeeded with the offline check turned on. The success callback may give
     * a Boolean (the list loaders pass SingletonProvider cases), which becomes the result.
     */
    suspend fun checkAndUpdate(
        context: Context,
        onFailure: () -> Any?,
        onSuccess: () -> Any?,
    ) = checkAndUpdateIfNeeded(context, { onFailure() }, onSuccess, true)

    /** The login check the Max screens run before a member action: checkAndUpdate. */
    suspend fun checkLogin(
        context: Context,
        onFailure: () -> Unit,
        onSuccess: () -> Unit,
    ) = checkAndUpdate(context, onFailure, onSuccess)

    /**
     * On each failure, shouldRetryWebViewLogin gets the cause and the attempt number and decides
     * whether getLoginData runs again.
     */
    fun tryWebViewLogin(
        context: Activity,
        userId: String,
        userNo: String,
    ): Flow<Int> = channelFlow {
        // Any throw that escapes collection, including one the retry policy gives up on, is turned
        // into the single code 2001.
        try {
            getLoginData(context, userId, userNo)
                .retryWhen { cause, attempt ->
                   handleLoginError(cause, attempt)
                }
                .collectLatest { code ->
                    handleLoginCode(this, code)
                }
            // Suspends until the collector cancels or the channel closes, so the flow does not
            // complete on its own after the codes are sent.
            awaitClose { }
        } catch (e: Throwable) {
           send(2001)
        }
    }

    suspend fun checkAndUpdateIfNeeded(
        context: Context,
        onFailure: () -> Unit,
        onSuccess: () -> Any?,
        showNetworkError: Boolean,
    ): Boolean {
        // Being offline stops the call only when showNetworkError is true; otherwise the token and
        // server steps still run.
        if (!NetworkUtil.isNetworkAvailable(context) && showNetworkError) {
            withContext(Dispatchers.Main) {
                noNetworkAction(context,onFailure)
            }
            return false
        }

        val snsLogin = SnsLoginStore.loadSnsLogin()
        val loginResult = snsLogin?.loginResult
        val token = loginResult?.getTK()

        // A missing stored login, a missing login result and a missing token all end here as the
        // same null.
        if (token == null) {
            withContext(Dispatchers.Main) {
                missingTokenAction(onFailure)
            }
            return false
        }

        // The login is loaded again for the request, and its Custkey fills both customer fields,
        // with "" in the first when it is absent.
        val authLogin = SnsLoginStore.loadSnsLogin()
        val authReq = AuthReq(
            context,
            authLogin?.loginResult?.Custkey ?: "",
            authLogin?.loginResult?.Custkey,
            null,
            token,
            null
        )

        val jsonResult = RemoteApiRepository(context, null).request("api/v2/device", authReq.toJson())

        // A negative Result is treated as a failed request, and the content is not parsed.
        if (jsonResult.Result < 0) {
            withContext(Dispatchers.Main) {
                deviceRegisterFailedAction(onFailure)
            }
            return false
        }

        val response=Gson().fromJson<Auth_Response>(
            jsonResult.content,
            object : TypeToken<Auth_Response>() {})

        // A null parse result and an unsuccessful response both take the loginFailedAction path.
        if(response!=null && response.isSuccess){
            val loginData=SnsLoginStore.loadSnsLogin()
            // The merge and save happen only when a login is still stored, but success is reported
            // either way.
            if (loginData != null) {
                loginData.mergeResponse(response)
                // 갱신된 로그인 정보를 환경설정에 저장
                SnsLoginStore.saveSnsLogin(loginData)
            }
            // onSuccess runs on the main dispatcher, and the lambda maps its Boolean straight
            // through and any other value to true; for example, Unit gives true.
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

    /** UID and coupling licence of the web-view login, joined into the status codes 2000 to 2003. */
    private fun getLoginData(activity: Activity, userId: String, userNo: String): Flow<Any?> = channelFlow {
        getLoginData1(activity, userId, userNo)
    }

    private fun handleLoginError(cause: Throwable, attempt: Long): Boolean = shouldRetryWebViewLogin(cause, attempt)

    /**
     * Values that are not Int are dropped, so only Int codes reach the web-view result channel.
     */
    private suspend fun handleLoginCode(scope: ProducerScope<Int>, code: Any?) {
        if (code is Int) scope.sendWebViewResult(code)
    }

    private suspend fun noNetworkAction(context: Context, onFailure: () -> Unit) = NetworkErrorAlert(context, onFailure)()

    private suspend fun missingTokenAction(onFailure: () -> Unit) = InvokeCallback3(onFailure)()

    private suspend fun deviceRegisterFailedAction(onFailure: () -> Unit) = InvokeCallback4(onFailure)()

    private suspend fun loginFailedAction(onFailure: () -> Unit) = InvokeCallback5(onFailure)()

    private suspend fun loginSucceededAction(onSuccess: () -> Any?): Boolean =
        InvokeCallbackFlag7 { onSuccess() as? Boolean ?: true }()
}

/** The coupling licence for the web-view login (null when the server refuses it). */
fun Activity.getCouplingLicense1(licenseId: String, licensePassword: String): Flow<String?> = channelFlow {
    // The body gets this producer scope, so what it sends becomes the licence flow's values.
    couplingLicenseBody(this@getCouplingLicense1, licenseId, licensePassword)
}

/** Asks for the couple token once the UID and the licence are both known; sends codes to the channel. */
internal fun combineLoginFlows(
    uidFlow: Flow<String?>,
    licenseFlow: Flow<String?>,
    activity: Activity,
    channel: ProducerScope<Any?>,
): Flow<Any?> = uidFlow.combine(licenseFlow) { uid, license ->
    @Suppress("UNCHECKED_CAST")
    loginDataTransform(activity, channel as SendChannel<Int>, uid, license)
}.transform { onLoginDataDone(channel as SendChannel<Int>, it) }

/** The couple token for a licence and UID, null when it can't be had. */
fun getCoupleToken(activity: Activity, licenseId: String, uid: String): Flow<String?> = channelFlow {
    // The coroutine runs with this producer scope, so its results go straight into the returned
    // flow.
    CoupleTokenCoroutine(activity, licenseId, uid).run(this)
}
