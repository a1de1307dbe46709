/*
 * A Runnable that pushes a prepared day-to-data map into the month adapter for the selected date.
 */
package kr.co.belrolor.ebook.ui.calendar

class MonthAdapterUpdater(
    val fragment: CalendarMonthFragment,
    val eventsMap: HashMap<Int, CalendarEbookData>
) : Runnable {
    override fun run() {
        fragment.calendarMonthAdapter.updateEvents(eventsMap, fragment.getSelectedDate())
    }
}
