// Stand-in for the Kakao SDK's JSON helper under its shrunk name (the Kakao SDK is not served by any
// registry here): decodes a server's JSON text (lenient, unknown keys ignored) with kotlinx.serialization.
package com.kakao.sdk.common.util

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json

class e_2 private constructor(private val json: Json) {

    fun <T> decode(string: String, deserializer: DeserializationStrategy<T>): T =
        json.decodeFromString(deserializer, string)

    companion object {
        @JvmField
        val a = e_2(Json { ignoreUnknownKeys = true; isLenient = true })
    }
}
