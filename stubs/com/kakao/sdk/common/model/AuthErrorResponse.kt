// Stand-in for the Kakao SDK's error body of its auth server (the Kakao SDK is not served by any
// registry here). Only what the app reads: the error code, read through a().
package com.kakao.sdk.common.model

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class AuthErrorResponse(val error: String, val errorDescription: String?) {
    fun a(): String = error

    companion object {
        /** Reads {"error": ..., "error_description": ...}. */
        fun serializer(): DeserializationStrategy<AuthErrorResponse> = object : DeserializationStrategy<AuthErrorResponse> {
            override val descriptor = buildClassSerialDescriptor("AuthErrorResponse")

            override fun deserialize(decoder: Decoder): AuthErrorResponse {
                val body = (decoder as JsonDecoder).decodeJsonElement().jsonObject
                return AuthErrorResponse(body.getValue("error").jsonPrimitive.content,
                    body["error_description"]?.jsonPrimitive?.contentOrNull)
            }
        }
    }
}
