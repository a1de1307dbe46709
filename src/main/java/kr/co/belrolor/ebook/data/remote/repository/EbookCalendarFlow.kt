/*
 * Fetches calendar data for a caller-supplied query string and emits the body to the collector on
 * a successful HTTP status.
 */
package kr.co.belrolor.ebook.data.remote.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector

class EbookCalendarFlow(private val apiConfig: RemoteApiRepository, private val calendarQuery: String) {
    suspend operator fun invoke(callback: FlowCollector<Any>) {
        try {

            val res = apiConfig.service.fetchEbookCalendar(calendarQuery)
            val tempResponse = res.raw()
            val tempBody = res.body()
            res.errorBody()?.string()
            res.toString().d("BASE::")
            // The raw OkHttp response is successful for codes 200 to 299, so a 404 throws
            // Exception, while a 200 with a null body throws NullPointerException, each caught
            // below.
            if (tempResponse.isSuccessful)
                callback.emit(tempBody ?: throw NullPointerException())
            else throw Exception()
        } catch (e: NullPointerException) {
            e.toString().d("BASE::")
            throw NullPointerException()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.toString().d("BASE::")
            throw Exception()
        }
    }
}
