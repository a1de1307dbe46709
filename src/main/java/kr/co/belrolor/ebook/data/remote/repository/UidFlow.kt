/*
 * Calls startWebView with no arguments and emits the response body to the collector when the HTTP
 * status is successful; a missing body becomes NullPointerException and any other failure a new
 * Exception.
 */
package kr.co.belrolor.ebook.data.remote.repository

import kotlinx.coroutines.flow.FlowCollector

class UidFlow(private val apiConfig: RemoteApiRepository) {
    suspend operator fun invoke(callback: FlowCollector<Any>) {
        try {
            val res = apiConfig.service.startWebView()
            val tempResponse = res.raw()
            val tempBody = res.body()
            res.errorBody()?.string()
            res.toString().d("BASE::")
            if (tempResponse.isSuccessful) callback.emit(tempBody ?: throw NullPointerException()) else throw Exception()
        } catch (e: NullPointerException) {
            e.toString().d("BASE::")
            throw NullPointerException()
        } catch (e: Exception) {
            e.toString().d("BASE::")
            throw Exception()
        }
    }
}
