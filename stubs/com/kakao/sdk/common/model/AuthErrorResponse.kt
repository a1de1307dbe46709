// Stand-in for the Kakao SDK's sign-in error body (the Kakao SDK is not served by any registry here): the OAuth
// error code and its description, read from the JSON body.
package com.kakao.sdk.common.model

import com.kakao.sdk.common.util.e_2
import org.json.JSONObject

class AuthErrorResponse(private val error: String, val errorDescription: String?) {
    fun a(): String = error

    companion object {
        fun serializer() = e_2.Reader { text ->
            val json = JSONObject(text)
            AuthErrorResponse(json.getString("error"), json.optString("error_description").ifEmpty { null })
        }
    }
}
