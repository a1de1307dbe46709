/*
 * Fetches the calendar update for yearMonth and passes each value to a new collector.
 * collectLatest cancels a still-running collector when a newer value arrives, and upstream errors
 * go to the error handler.
 */
package kr.co.belrolor.ebook.ui.calendar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kr.co.belrolor.ebook.data.remote.repository.RemoteApiRepository

class BookOfTheMonthFlow(
    private val repository: RemoteApiRepository,
    private val yearMonth: String,
    private val viewModel: EbookCalendarDataViewModel
) {
    suspend fun run(scope: CoroutineScope) {
        repository.getEbookCalendarUpdate(yearMonth)
            .catch { BookOfTheMonthErrorHandler(viewModel).emit(it) }
            .collectLatest { BookOfTheMonthCollector(scope, viewModel).emit(it) }
    }
}
