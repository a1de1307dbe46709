/*
 * Clears the daily reading data whenever the book-of-the-month flow fails.
 */
package kr.co.belrolor.ebook.ui.calendar

internal class BookOfTheMonthErrorHandler(
    private val viewModel: EbookCalendarDataViewModel
) {

    suspend fun emit(error: Throwable) {
        viewModel.dailyReadingData.postValue(null)
    }
}
