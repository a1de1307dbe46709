/*
 * Handles the close and select buttons of the custom month picker: action 0 closes, and any other
 * value selects. Selecting builds a yyyyMMdd key for day 1 of the picked month and finds the
 * matching DateTime in the fragment's month list. Its millis go into the view model's monthData
 * and into the select_page fragment result, and then the picker is dismissed.
 */
package kr.co.belrolor.ebook.ui.calendar

import android.view.View
import androidx.core.os.bundleOf
import java.sql.Timestamp
import java.text.SimpleDateFormat
import org.joda.time.DateTime

class CalendarCustomMonthPickerClickListener(
    val fragment: CalendarCustomMonthPickerFragment,
    val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // 닫기
                fragment.dismiss()
            }
            else -> {
                // 선택
                val yearStr = fragment.secondPicker!!.value.toString()
                val monthStr = String.format("%02d", fragment.firstPicker!!.value)
                val dayStr = "01"
                // secondPicker supplies the year and firstPicker the zero-padded month, so 2023
                // and 4 give "20230401".
                val yearMonthDay = yearStr.plus(monthStr).plus(dayStr)
                // This is the fallback when no entry matches: the current instant.
                var dateTime = DateTime()

                for (item in fragment.monthList) {
                    val thisDateTime = (item as DateTime)
                        .withDayOfMonth(1)
                        .withTimeAtStartOfDay()
                    // Each entry is moved to midnight of day 1 in the default zone before
                    // formatting, so that it can equal the picker key.
                    val dateStr = SimpleDateFormat("yyyyMMdd").format(Timestamp(thisDateTime.millis))
                    if (dateStr == yearMonthDay) {
                        // The stored item is kept rather than the normalized copy, so it keeps its
                        // original day and time.
                        dateTime = item
                        break
                    }
                }
                fragment.viewModel.monthData.setValue(dateTime.millis)
                fragment.requireActivity().supportFragmentManager.setFragmentResult("select_page", bundleOf("bundle_key" to dateTime.millis))
                fragment.dismiss()
            }
        }
    }
}
