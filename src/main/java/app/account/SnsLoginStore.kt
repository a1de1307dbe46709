package app.account

import android.content.Context
import android.util.Log
import app.background.AppPrefs
import app.background.CommonUtils
import com.google.gson.reflect.TypeToken
import app.localdata.LoginState
import com.google.gson.Gson
import java.io.UnsupportedEncodingException
import kr.co.belrolor.ebook.data.remote.model.auth.ALoginResult
import kr.co.belrolor.ebook.data.remote.model.auth.AuthReq
import kr.co.belrolor.ebook.data.remote.repository.RemoteApiRepository
import kr.co.belrolor.ebook.sync.`object`.Auth_Response

object SnsLoginStore {
    @Synchronized
    fun saveSnsLogin(loginState: LoginState?) {
        CommonUtils.ensureStore()
        if (loginState == null) {
            CommonUtils.putInt(-1, "key_acc_sns_type")
            CommonUtils.putSecureString("key_acc_sns_data", null)
            return
        }
        try {
            CommonUtils.putInt(loginState.state, "key_acc_sns_type")
            CommonUtils.putSecureString("key_acc_sns_data", CommonUtils.encrypt(Gson().toJson(loginState.loginResult)))
        } catch (_: UnsupportedEncodingException) {
            CommonUtils.putInt(-1, "key_acc_sns_type")
            CommonUtils.putSecureString("key_acc_sns_data", null)
        }
    }

    /**
     * Returns null when either key is missing or the stored type is -1 or 0, so a cleared entry
     * reads back as no login.
     */
    @Synchronized
    fun loadSnsLogin(): LoginState? {
        CommonUtils.ensureStore()
        val type = CommonUtils.getInt("key_acc_sns_type")
        val enc = CommonUtils.getStringOrNull("key_acc_sns_data")
        if (enc == null || type <= 0) return null

        return try {
            val jsonString = CommonUtils.getSecureString("key_acc_sns_data")
            // Data that could not be decrypted is cleared and a logout is flagged
            if (jsonString.isEmpty() || !jsonString.contains(",")) {
                saveSnsLogin(null)
                CommonUtils.putBoolean("key_broken_login_logout_needed", true)
                Log.w("SecureStore", "계정 복호화 불가 - 로그아웃 필요 표시")
                return null
            }
            LoginState().apply {
                state = type
                loginResult = Gson().fromJson(
                    jsonString,
                    TypeToken.get(ALoginResult.ApiLoginResult::class.java)
                )
            }
        } catch (_: Exception) {
            // Any other decrypt or parse failure also yields null, but unlike the check above it
            // leaves the stored entry in place.
            null
        }
    }

    /**
     * Each of these getters reloads and decrypts the stored login on every read.
     */
    val isMaxUserActive: Boolean
        get() = !isMaxUserUnregistered && isMaxUserStatusValid

    val isMaxUserUnregistered: Boolean
        get() {
            val loginState = loadSnsLogin() ?: return false
            val result = loginState.loginResult
            return (result?.isMaxUser == "false" &&
                loginState.loginResult?.maxUserStatus == "0")
        }

    val isMaxUserStatusValid: Boolean
        get() {
            val loginState = loadSnsLogin() ?: return false
            // Also true when the expiry date is missing, unparsable or already past, since
            // isExpired treats all three as expired.
            return loginState.loginResult?.maxUserStatus == "2" ||
                isExpired(loginState.loginResult?.maxExpireDate)
        }

    /**
     * Asks the server for the account's state (api/v2/device, as the bookshelf's start check does)
     * and stores what it answers, so the Max status and expiry come from the server. Runs on the
     * caller's thread; a failed request leaves the stored login as it is.
     */
    fun refreshLoginState(context: Context) {
        val current = loadSnsLogin() ?: return
        val custKey = current.loginResult?.Custkey
        val result = RemoteApiRepository(context, null).post("api/v2/device", AuthReq(context, custKey ?: "", custKey).toJson())
        if (result.Result < 0) return
        val response = try {
            Gson().fromJson(result.content, Auth_Response::class.java)
        } catch (_: Exception) {
            null
        } ?: return
        if (!response.isSuccess) return
        synchronized(this) {
            val latest = loadSnsLogin() ?: return
            if (latest.loginResult?.Custkey != custKey) return
            latest.mergeResponse(response)
            saveSnsLogin(latest)
        }
    }

    /**
     * A web-view login attempt's change to the stored login: made on the login stored now, under
     * the store's lock, so no attempt writes back a login it read before or a null one. With
     * [custKey] the change is made only while that account is still the one signed in.
     */
    @Synchronized
    fun updateSnsLogin(custKey: String?, change: (ALoginResult.ApiLoginResult) -> Unit) {
        val login = loadSnsLogin() ?: return
        val result = login.loginResult ?: return
        if (custKey != null && result.Custkey != custKey) return
        change(result)
        saveSnsLogin(login)
    }

    fun isExpired(expiredDate: String?): Boolean {
        if (expiredDate == null) return true
        val now = CommonUtils.now()
        val expire = CommonUtils.parseDate(expiredDate, "yyyy-MM-dd'T'HH:mm:ssZ")
        // A date that fails to parse counts as expired, the same as a null one.
        return expire == null || expire.time < now.time
    }
}
