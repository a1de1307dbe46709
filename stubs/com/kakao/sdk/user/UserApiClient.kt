// Stand-in for the Kakao SDK's UserApiClient (the Kakao SDK is not served by any registry here).
// It answers as the SDK does for the user signed in to Kakao on this device: that user's access
// token is the system property "kakao.sdk.accessToken" (what the Kakao account server would issue).
// With no such user the login reports the user's cancel. Whether the token belongs to a store
// account is for the app's backend to decide.
package com.kakao.sdk.user

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.kakao.sdk.auth.TokenManagerProvider
import com.kakao.sdk.auth.model.OAuthToken
import java.util.Date

class AccessTokenInfo(val id: Long?, val expiresIn: Long, val appId: Int)

class ClientError(message: String) : RuntimeException(message)

class UserApiClient {

    /** The KakaoTalk app can sign the user in when it is installed. */
    fun isKakaoTalkLoginAvailable(context: Context): Boolean =
        context.packageManager.getLaunchIntentForPackage(TALK_PACKAGE) != null

    fun loginWithKakaoTalk(
        context: Context,
        requestCode: Int = 10012,
        nonce: String? = null,
        channelPublicIds: List<String>? = null,
        serviceTerms: List<String>? = null,
        callback: (token: OAuthToken?, error: Throwable?) -> Unit,
    ) = login(callback)

    fun loginWithKakaoAccount(
        context: Context,
        prompts: List<String>? = null,
        loginHint: String? = null,
        nonce: String? = null,
        channelPublicIds: List<String>? = null,
        serviceTerms: List<String>? = null,
        callback: (token: OAuthToken?, error: Throwable?) -> Unit,
    ) = login(callback)

    fun accessTokenInfo(callback: (tokenInfo: AccessTokenInfo?, error: Throwable?) -> Unit) {
        val token = TokenManagerProvider.instance.manager.getToken()
        post {
            if (token == null) callback(null, ClientError("TokenNotFound"))
            else callback(AccessTokenInfo(null, (token.accessTokenExpiresAt.time - System.currentTimeMillis()) / 1000, 0), null)
        }
    }

    fun logout(callback: (error: Throwable?) -> Unit) {
        val had = TokenManagerProvider.instance.manager.getToken() != null
        TokenManagerProvider.instance.manager.clear()
        post { callback(if (had) null else ClientError("TokenNotFound")) }
    }

    private fun login(callback: (OAuthToken?, Throwable?) -> Unit) {
        val access = System.getProperty("kakao.sdk.accessToken")
        if (access.isNullOrEmpty()) {
            post { callback(null, ClientError("Cancelled")) }
            return
        }
        val now = System.currentTimeMillis()
        val token = OAuthToken(access, Date(now + 12 * HOUR), "$access-refresh", Date(now + 30 * 24 * HOUR))
        TokenManagerProvider.instance.manager.setToken(token)
        post { callback(token, null) }
    }

    private fun post(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }

    companion object {
        private const val TALK_PACKAGE = "com.kakao.talk"
        private const val HOUR = 3600_000L

        val instance: UserApiClient by lazy { UserApiClient() }
    }
}
