/*
 * Reads the cookie manager's value for "M" and builds a LoginValid parameter map, then throws
 * NullPointerException unconditionally, so invoke never emits; the catch hands that exception's
 * text to d with the tag BASE:: and throws a new NullPointerException.
 */
package kr.co.belrolor.ebook.data.remote.repository

import android.webkit.CookieManager
import kr.co.belrolor.ebook.data.remote.network.EbookApiType
import kotlinx.coroutines.flow.FlowCollector

class CheckLoginValidFlow {
    suspend operator fun invoke(callback: FlowCollector<Any>) {
        try {
            val cookieManager = CookieManager.getInstance()
            val apiType = EbookApiType.BLOG
            cookieManager.getCookie("M")
            val params = HashMap<String, String>().apply {
                put("method", "LoginValid")
            }

            throw NullPointerException()
        } catch (e: NullPointerException) {
            e.toString().d("BASE::")
            throw NullPointerException()
        } catch (e: Exception) {
            e.toString().d("BASE::")
            throw Exception()
        }
    }
}
