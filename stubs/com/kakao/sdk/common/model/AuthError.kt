// Stand-in for the Kakao SDK's sign-in error (the Kakao SDK is not served by any registry here).
package com.kakao.sdk.common.model

class AuthError(val statusCode: Int, val reason: AuthErrorCause, val response: AuthErrorResponse) :
    Exception(response.errorDescription ?: response.a())
