package kr.co.belrolor.ebook.ui.calendar

import kr.co.belrolor.ebook.data.remote.model.calendar.EbookCalendarHistoryList

/**
 * Runs via runOnUiThread and reads selectedDate at run time, not at creation.
 */
class MonthAdapterUpdater(
    val fragment: CalendarMonthFragment,
    val eventsMap: HashMap<String, ArrayList<EbookCalendarHistoryList?>>
) : Runnable {
    override fun run() {
        fragment.calendarMonthAdapter.updateEvents(eventsMap, fragment.selectedDate)
    }
}
