package chart

import com.github.mikephil.charting.formatter.ValueFormatter
import kr.co.belrolor.ebook.ui.calendar.CalendarMainFragment

/** Labels the month chart's bars with their day of the month (bar x = day). */
class XAxisValueFormatter(private val fragment: CalendarMainFragment) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String = value.toInt().toString()
}
