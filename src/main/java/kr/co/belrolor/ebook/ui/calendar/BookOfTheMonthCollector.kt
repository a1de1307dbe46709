/*
 * Turns one calendar-update response into the selected daily reading. It rebuilds the update's
 * date, asks the view model for that week's history, and takes the entry whose itemId matches the
 * update. It then records that entry as the selected history and posts it to dailyReadingData.
 */
package kr.co.belrolor.ebook.ui.calendar

import java.text.SimpleDateFormat
import kotlinx.coroutines.CoroutineScope
import kr.co.belrolor.ebook.data.remote.model.calendar.EbookCalendarHistoryList
import kr.co.belrolor.ebook.data.remote.model.calendar.EbookCalendarUpdate
import org.joda.time.DateTime

internal class BookOfTheMonthCollector(
    private val scope: CoroutineScope,
    private val viewModel: EbookCalendarDataViewModel
) {

    suspend fun emit(update: EbookCalendarUpdate?) {
        // A null update clears the daily reading, but a non-success message leaves the current
        // value as it is.
        if (update == null) {
            viewModel.dailyReadingData.postValue(null)
            return
        }

        if (update.resultMessage != "success") {
            return
        }

        // Year, zero-padded month and zero-padded day are joined as digits; for example, month 4
        // and day 9 become "04" and "09". The yyyyMMdd parser then reads the string back.
        val dateInt = (update.year.toString() + String.format("%02d", update.month) + String.format("%02d", update.day)).toInt()
        val sdf = SimpleDateFormat("yyyyMMdd")
        val dateTime = DateTime(sdf.parse(dateInt.toString()).time)

        val history = viewModel.getWeekHistory(dateTime)
        var selected = EbookCalendarHistoryList()
        // When several entries share the itemId, the last matching one wins.
        for (h in history) {
            if (update.itemId == h.itemId) {
                selected = h.deepCopy()
            }
        }

        val selDateTime = DateTime(SimpleDateFormat("yyyyMMdd").parse(selected.date!!.toString()).time)
        viewModel.setSelectedHistory(selDateTime, selected)
        viewModel.dailyReadingData.postValue(selected)
    }
}
