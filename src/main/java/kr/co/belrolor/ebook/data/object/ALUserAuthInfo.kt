/*
 * Holds the signed-in user's login result and keeps it current from server auth responses.
 * setAladinInfo builds a fresh result and sets loginType to 1; setSnsInfo, setUpdate and the two
 * single-field setters change only a result that already exists, so before setAladinInfo or
 * setApiLoginResult they do nothing. setUpdate merges a later response into the stored result and
 * flags a changed expiry date.
 */
package kr.co.belrolor.ebook.data.`object`

import java.util.regex.Pattern

import kr.co.belrolor.ebook.data.remote.model.auth.ALoginResult
import kr.co.belrolor.ebook.sync.`object`.Auth_Response

class ALUserAuthInfo {
    private var apiLoginResult: ALoginResult.ApiLoginResult? = null

    var loginType = 0

    fun setAladinInfo(res: Auth_Response, uid: String? = null, coupleToken: String? = null) {
        loginType = 1
        apiLoginResult = ALoginResult().ApiLoginResult()
        apiLoginResult?.apply {
            Email = res.userId
            // Removes only the first "A" anywhere in userNo, so "A123" becomes "123" and "12A3A"
            // becomes "123A".
            Custkey = Pattern.compile("A").matcher(res.userNo).replaceFirst("")
            Token = res.token ?: ""
            // Stores the flag as text, so true becomes "true".
            isMaxUser = "" + res.customerMax.isMaxUser
            maxUserStatus = res.customerMax.maxUserStatus
            maxPassId = res.customerMax.maxPassId
            maxExpireDate = res.customerMax.maxExpireDate
            ttsAuth = res.customerMax.ttsAuth
            UID = uid
            CoupleToken = coupleToken
            authToken = res.authToken ?: ""
        }
    }

    /**
     * Unlike setAladinInfo, this leaves loginType and ttsAuth as they were.
     */
    fun setSnsInfo(res: Auth_Response, uid: String? = null, coupleToken: String? = null) {

        apiLoginResult?.apply {
            Email = res.userId
            Custkey = Pattern.compile("A").matcher(res.userNo).replaceFirst("") // drops the first "A" from the customer number
            Token = res.token ?: ""
            isMaxUser = "" + res.customerMax.isMaxUser
            maxUserStatus = res.customerMax.maxUserStatus
            maxPassId = res.customerMax.maxPassId
            maxExpireDate = res.customerMax.maxExpireDate
            UID = uid
            CoupleToken = coupleToken
            authToken = res.authToken ?: ""
        }
    }

    fun setUpdate(authResponse: Auth_Response) {
        apiLoginResult?.run {
            // A null or empty token in the response keeps the stored one, so a partial response
            // does not clear credentials.
            if (!authResponse.authToken.isNullOrEmpty() && authResponse.authToken != authToken) {
                authToken = authResponse.authToken
            }
            if (!authResponse.token.isNullOrEmpty() && authResponse.token != Token) {
                Token = authResponse.token
            }
            if (authResponse.customerMax != null) {
                isMaxUser = "" + authResponse.customerMax.isMaxUser
                maxUserStatus = authResponse.customerMax.maxUserStatus
                maxPassId = authResponse.customerMax.maxPassId

                // The date must be compared before it is overwritten below, or the change would go
                // unseen; this method only sets the flag and never clears it.
                if (this.maxExpireDate != authResponse.customerMax.maxExpireDate) {
                    this.maxExpireDateNetworkCheck = true
                }

                this.maxExpireDate = authResponse.customerMax.maxExpireDate
                this.ttsAuth = authResponse.customerMax.ttsAuth
            }
        }
    }

    fun setAladinMaxCTInfo(coupleToken: String?) {
        apiLoginResult?.CoupleToken = coupleToken
    }

    fun setAladinMaxUIDInfo(uid: String?) {
        apiLoginResult?.UID = uid
    }

    fun getApiLoginResult() : ALoginResult.ApiLoginResult? {
        return apiLoginResult
    }

    fun setApiLoginResult(apiLoginResult: ALoginResult.ApiLoginResult?) {
        this.apiLoginResult = apiLoginResult
    }

}
