/*
 * Handles the close and select buttons of the custom week picker: action 0 closes, and any other
 * value selects. Selecting joins year, month and week into one key and scans weeksList for the
 * entry whose CalendarDates.weekKey equals it. That entry's millis go into the view model's
 * weekData and the select_page fragment result before the picker is dismissed.
 */
package kr.co.belrolor.ebook.ui.calendar

import android.view.View
import androidx.core.os.bundleOf
import dateutil.CalendarDates
import org.joda.time.DateTime

class CalendarCustomWeekPickerClickListener(
    val fragment: CalendarCustomWeekPickerFragment,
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
                val yearStr = fragment.yearPicker!!.value.toString()
                val monthStr = String.format("%02d", fragment.monthPicker!!.value)
                val weekStr = fragment.weekPicker!!.value.toString()
                // The month is zero-padded but the week is not, so 2023, 4 and 2 give "2023042". A
                // week only matches if weekKey produces exactly this layout.
                val fullStr = yearStr.plus(monthStr).plus(weekStr)
                // Falls back to the current instant when no week in weeksList matches.
                var dateTime = DateTime()

                for (item in fragment.weeksList) {
                    val thisDateTime = (item as DateTime)
                    val dateStr = CalendarDates.weekKey(thisDateTime)
                    if (dateStr == fullStr) {
                        dateTime = thisDateTime
                        break
                    }
                }
                fragment.viewModel.weekData.setValue(dateTime.millis)
                fragment.requireActivity().supportFragmentManager.setFragmentResult("select_page", bundleOf("bundle_key" to dateTime.millis))
                fragment.dismiss()
            }
        }
    }
}
