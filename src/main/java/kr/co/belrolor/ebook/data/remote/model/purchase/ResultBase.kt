/*
 * Base for responses with a result code and message, which default to 0 and "".
 */
package kr.co.belrolor.ebook.data.remote.model.purchase

open class ResultBase(
    val resultMessage: String = "",
    val resultCode: Int = 0,
) : GsonObject()
