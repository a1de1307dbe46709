// Stand-in for the Kakao SDK's auth error causes (the Kakao SDK is not served by any registry here):
// the OAuth 2.0 error codes (RFC 6749, 5.2), and Unknown for any other.
package com.kakao.sdk.common.model

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder

enum class AuthErrorCause(val code: String) {
    InvalidRequest("invalid_request"),
    InvalidClient("invalid_client"),
    InvalidGrant("invalid_grant"),
    UnauthorizedClient("unauthorized_client"),
    UnsupportedGrantType("unsupported_grant_type"),
    InvalidScope("invalid_scope"),
    Unknown("unknown");

    object Companion_2 {
        /** Reads a code; an unknown code fails, and the caller falls back to Unknown. */
        fun serializer(): DeserializationStrategy<AuthErrorCause> = object : DeserializationStrategy<AuthErrorCause> {
            override val descriptor = PrimitiveSerialDescriptor("AuthErrorCause", PrimitiveKind.STRING)

            override fun deserialize(decoder: Decoder): AuthErrorCause {
                val code = decoder.decodeString()
                return entries.first { it.code == code }
            }
        }
    }
}
