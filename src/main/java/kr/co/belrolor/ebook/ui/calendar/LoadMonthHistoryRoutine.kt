package kr.co.belrolor.ebook.ui.calendar

import kotlinx.coroutines.CoroutineScope
import org.joda.time.DateTime

/**
 * Asks for the months around a chosen week (its month and the ones before and after) that are not
 * loaded yet; the loading dialog shows while any of them is asked for. It runs on the main thread
 * (the view model's scope), so the dialog shows before any answer is handled there to close it.
 */
class LoadMonthHistoryRoutine(
    val viewModel: EbookCalendarDataViewModel,
    val fragment: CalendarMainFragment,
    val dateTime: DateTime,
    val prevDate: DateTime,
    val nextDate: DateTime
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val requested = listOf(prevDate, dateTime, nextDate)
            .map { viewModel.requestHistoryIfNeeded(fragment.selectedIndex, it, false) }
        if (requested.any { it }) {
            fragment.showLoadingDialog("", true)
        }
    }
}
