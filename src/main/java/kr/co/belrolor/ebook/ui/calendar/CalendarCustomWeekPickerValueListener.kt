/*
 * Reacts to value changes on the week picker's NumberPickers, with the role chosen by action: 0
 * for year, 1 for month, and anything else for week. A year change rebuilds the month choices. A
 * month change rebuilds the weeks for the currently picked year. A week change only refreshes the
 * selected-text display.
 */
package kr.co.belrolor.ebook.ui.calendar

import android.widget.NumberPicker

class CalendarCustomWeekPickerValueListener(
    val fragment: CalendarCustomWeekPickerFragment,
    val action: Int
) : NumberPicker.OnValueChangeListener {
    override fun onValueChange(picker: NumberPicker?, oldVal: Int, newVal: Int) {
        when (action) {
            0 -> {
                // 연도 선택 리스너
                try {
                    // Any exception here, including a null picker, is swallowed, and the month
                    // picker is left as it was.
                    val year = picker!!.value
                    fragment.updateMonths(year)
                } catch (e: Exception) {
                    // Silent catch
                }
            }
            1 -> {
                // 월 선택 리스너
                val year = fragment.yearPicker!!.value
                val month = picker!!.value
                fragment.updateWeeks(year, month)
            }
            else -> {
                // 주차 선택 리스너
                fragment.updateSelectedText()
            }
        }
    }

}
