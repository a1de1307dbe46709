/*
 * Base result carrying a message and a code, which default to empty and 0.
 */
package kr.co.belrolor.ebook.data.api

open class ResultBase(
    val resultMessage: String = "",
    val resultCode: Int = 0
) : GsonObject()
