/*
 * Sends a calendar update query and emits the server's body to the collector when the HTTP status
 * is successful, rethrowing failures as new exceptions.
 */
package kr.co.belrolor.ebook.data.remote.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector

class EbookCalendarUpdateFlow(private val apiConfig: RemoteApiRepository, private val calendarUpdateQuery: String) {
    suspend operator fun invoke(callback: FlowCollector<Any>) {
        try {

            val res = apiConfig.service.updateEbookCalendar(calendarUpdateQuery)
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
            // CancellationException is an Exception subclass, so it is tested inside this clause
            // and rethrown as is, letting cancellation still propagate.
            if (e is CancellationException) throw e
            e.toString().d("BASE::")
            throw Exception()
        }
    }
}
