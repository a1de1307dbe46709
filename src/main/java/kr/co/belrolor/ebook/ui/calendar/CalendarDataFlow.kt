/*
 * Fetches the month calendar for yearMonth and passes each value to a fresh CalendarDataCollector.
 * collectLatest cancels an unfinished collector when a newer value arrives, and upstream errors
 * reach CalendarDataErrorHandler.
 */
package kr.co.belrolor.ebook.ui.calendar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kr.co.belrolor.ebook.data.remote.repository.RemoteApiRepository

internal class CalendarDataFlow(
    private val repository: RemoteApiRepository,
    private val yearMonth: String,
    private val viewModel: EbookCalendarDataViewModel
) {
    suspend fun run(scope: CoroutineScope) {
        repository.getEbookCalendar(yearMonth)
            .catch { CalendarDataErrorHandler(viewModel).emit(it) }
            .collectLatest { CalendarDataCollector(scope, viewModel).emit(it) }
    }
}
