// Stand-in for the Kakao SDK's sign-in error causes (the Kakao SDK is not served by any registry here): the
// OAuth 2.0 error codes, read from the code string; an unknown code fails to read.
package com.kakao.sdk.common.model

import com.kakao.sdk.common.util.e_2

enum class AuthErrorCause(val code: String) {
    InvalidRequest("invalid_request"),
    InvalidClient("invalid_client"),
    InvalidGrant("invalid_grant"),
    UnauthorizedClient("unauthorized_client"),
    UnsupportedGrantType("unsupported_grant_type"),
    InvalidScope("invalid_scope"),
    AccessDenied("access_denied"),
    ServerError("server_error"),
    Unknown("unknown");

    companion object {
        fun serializer() = e_2.Reader { text -> entries.first { it.code == text } }
    }
}
