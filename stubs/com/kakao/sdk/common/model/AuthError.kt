// Stand-in for the Kakao SDK's auth error (the Kakao SDK is not served by any registry here): the HTTP
// status, the cause and the body the auth server answered with.
package com.kakao.sdk.common.model

class AuthError(val statusCode: Int, val reason: AuthErrorCause, val response: AuthErrorResponse) :
    RuntimeException(response.errorDescription ?: response.error)
