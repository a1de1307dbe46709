/*
 * Posts null to loading whenever the calendar data flow fails, just as failed responses do.
 */
package kr.co.belrolor.ebook.ui.calendar

internal class CalendarDataErrorHandler(
    private val viewModel: EbookCalendarDataViewModel
) {

    suspend fun emit(error: Throwable) {
        viewModel.loading.postValue(null)
    }
}
