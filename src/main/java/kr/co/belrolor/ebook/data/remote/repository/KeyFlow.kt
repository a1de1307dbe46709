/*
 * Sends the key request string to checkAuth and emits the response body to the collector on a
 * successful HTTP status; any failure hands its text to d with the BASE:: tag and is rethrown as a
 * new exception.
 */
package kr.co.belrolor.ebook.data.remote.repository

import kotlinx.coroutines.flow.FlowCollector

class KeyFlow(private val apiConfig: RemoteApiRepository, private val keyRequest: String) {
    suspend operator fun invoke(callback: FlowCollector<Any>) {
        try {

            val res = apiConfig.service.checkAuth(keyRequest)
            val tempResponse = res.raw()
            val tempBody = res.body()
            res.errorBody()?.string()
            res.toString().d("BASE::")
            if (tempResponse.isSuccessful)
                callback.emit(tempBody ?: throw NullPointerException())
            else throw Exception()
        } catch (e: NullPointerException) {
            e.toString().d("BASE::")
            throw NullPointerException()
        } catch (e: Exception) {
            e.toString().d("BASE::")
            throw Exception()
        }
    }
}
