/*
 * Keeps a login state flag and the ApiLoginResult built from Auth_Response data. startFromResponse
 * creates a fresh result and sets state to 1. updateFromResponse overwrites its identity, token
 * and max fields. mergeResponse changes only what the response supplies or changes, and flags a
 * changed max expiry date. Start must come before update or merge, since both do nothing while
 * loginResult is null.
 */
package app.localdata

import kr.co.belrolor.ebook.data.remote.model.auth.ALoginResult
import kr.co.belrolor.ebook.sync.`object`.Auth_Response

class LoginState {
    /**
     * This is 0 until startFromResponse sets it to 1; no method in this class resets it.
     */
    var state: Int = 0
    var loginResult: ALoginResult.ApiLoginResult? = null

    fun mergeResponse(response: Auth_Response) {
        fun applyMaxFlag(flag: Boolean) {
            loginResult?.isMaxUser = flag.toString()
        }
        fun applyMaxStatus(status: String) {
            loginResult?.maxUserStatus = status
        }
        fun applyMaxPassStatus(status: String) {
            loginResult?.maxPassId = status
        }
        fun applyMaxDate(date: String) {
            loginResult?.maxExpireDate = date
        }
        fun applyAuthToken(token: String) {
            loginResult?.authToken = token
        }
        fun applyTtsAuth(auth: String) {
            loginResult?.ttsAuth = auth
        }
        if (loginResult != null) {
            // Tokens are replaced only by a non-empty, different value, so a response with a null
            // or empty token keeps the current one.
            if (!response.authToken.isNullOrEmpty() && response.authToken != loginResult?.authToken) {
                applyAuthToken(response.authToken)
            }
            if (!response.token.isNullOrEmpty() && response.token != loginResult?.Token) {
                loginResult?.Token = response.token
            }
            if (response.customerMax != null) {
                // Max fields are overwritten without comparison, and isMaxUser is stored as the
                // text "true" or "false".
                applyMaxFlag(response.customerMax.isMaxUser)
                applyMaxStatus(response.customerMax.maxUserStatus)
                applyMaxPassStatus(response.customerMax.maxPassId)
                // This check must run before applyMaxDate, which overwrites the date being
                // compared; this class only ever sets the flag to true and never clears it.
                if (loginResult?.maxExpireDate != response.customerMax.maxExpireDate) {
                    /** 1.response의 maxExpireDate가 변경된경우 */
                    loginResult?.maxExpireDateNetworkCheck = true
                }
                applyMaxDate(response.customerMax.maxExpireDate)
                applyTtsAuth(response.customerMax.ttsAuth)
            }
        }
    }

    companion object {
        @JvmStatic
        fun startFromResponse(loginState: LoginState, response: Auth_Response) {
            loginState.state = 1
            // ApiLoginResult is an inner class, so it is created through a new ALoginResult; any
            // previous result, including its expiry check flag, is discarded.
            loginState.loginResult = ALoginResult().ApiLoginResult()
            loginState.loginResult?.Email = response.userId
            // Every A is removed, so "A1024" becomes "1024".
            val userNo: String = response.userNo.replace("A".toRegex(), "")
            loginState.loginResult?.Custkey = userNo
            val token: String = if (response.token != null) response.token else ""
            loginState.loginResult?.Token = token
            if (response.customerMax != null) {
                loginState.loginResult?.isMaxUser = "" + response.customerMax.isMaxUser
                loginState.loginResult?.maxUserStatus = response.customerMax.maxUserStatus
                loginState.loginResult?.maxPassId = response.customerMax.maxPassId
                loginState.loginResult?.maxExpireDate = response.customerMax.maxExpireDate
                loginState.loginResult?.ttsAuth = response.customerMax.ttsAuth
            }
            // A fresh start always clears UID and CoupleToken.
            loginState.loginResult?.UID = null
            loginState.loginResult?.CoupleToken = null
            loginState.loginResult?.authToken = if (response.authToken != null) response.authToken else ""
        }

        @JvmStatic
        fun updateFromResponse(loginState: LoginState, response: Auth_Response) {
            loginState.loginResult?.Email = response.userId
            val userNo: String = response.userNo.replace("A".toRegex(), "")
            loginState.loginResult?.Custkey = userNo
            loginState.loginResult?.Token = if (response.token != null) response.token else ""
            if (response.customerMax != null) {
                loginState.loginResult?.isMaxUser = "" + response.customerMax.isMaxUser
                loginState.loginResult?.maxUserStatus = response.customerMax.maxUserStatus
                loginState.loginResult?.maxPassId = response.customerMax.maxPassId
                loginState.loginResult?.maxExpireDate = response.customerMax.maxExpireDate
            }
            loginState.loginResult?.UID = null
            loginState.loginResult?.CoupleToken = null
            loginState.loginResult?.authToken = if (response.authToken != null) response.authToken else ""
        }
    }
}
