// Stand-in for the Kakao SDK's token store (the Kakao SDK is not served by any registry here).
// Holds the token of the signed-in user in memory, as the SDK keeps it between calls.
package com.kakao.sdk.auth

import com.kakao.sdk.auth.model.OAuthToken

class TokenManager {
    private var token: OAuthToken? = null

    fun getToken(): OAuthToken? = token

    fun setToken(token: OAuthToken) {
        this.token = token
    }

    fun clear() {
        token = null
    }
}

class TokenManagerProvider(val manager: TokenManager = TokenManager()) {
    companion object {
        val instance: TokenManagerProvider by lazy { TokenManagerProvider() }
    }
}

class AuthApiClient {
    fun hasToken(): Boolean = TokenManagerProvider.instance.manager.getToken() != null

    companion object {
        val instance: AuthApiClient by lazy { AuthApiClient() }
    }
}
