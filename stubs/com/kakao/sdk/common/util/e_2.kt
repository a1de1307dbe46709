// Stand-in for the Kakao SDK's JSON helper (the Kakao SDK is not served by any registry here): decodes a body
// with the reader that the model class hands in.
package com.kakao.sdk.common.util

class e_2 {
    /** Turns a text into a value of T, or throws when the text doesn't hold one. */
    fun interface Reader<T> {
        fun read(text: String): T
    }

    fun <T> decode(text: String, reader: Reader<T>): T = reader.read(text)

    companion object {
        @JvmField
        val a = e_2()
    }
}
