/*
 * Shows a bottom-sheet picker for one month, from a start month passed in the arguments up to the
 * current month. onCreate builds the ascending month list and reads the preselected month from the
 * activity's shared view model. onViewCreated then fills the year wheel from that list. Changing
 * the year rebuilds the month wheel through updateMonthPicker. Both wheels rewrite the title from
 * their current values.
 */
package kr.co.belrolor.ebook.ui.calendar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import app.databinding.PickerDialogBinding
import kr.co.belrolor.ebook.ui.module.XBaseBottomDialogFragment
import java.text.SimpleDateFormat
import org.joda.time.DateTime

class CalendarCustomMonthPickerFragment :
    XBaseBottomDialogFragment<ViewBinding>(){
    val viewModel by activityViewModels<CalendarMainViewModel>()
    /**
     * Holds the first day of each month in ascending order, one entry per month; both wheels are
     * built from it.
     */
    lateinit var monthList: ArrayList<DateTime>
    /**
     * Month wheel; its raw values are real month numbers, not indexes.
     */
    var firstPicker: NumberPicker? = null
    /**
     * Year wheel; its raw values are the calendar years themselves.
     */
    var secondPicker: NumberPicker? = null
    var yearList = ArrayList<String>()
    var monthNumberList = ArrayList<String>()
    var selectedDate = DateTime()

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return PickerDialogBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try{
            val startDate = DateTime(arguments?.getLong("millisData"))
            val dateList = ArrayList<DateTime>()
            // The day is pinned to 1 so each step lands on a month start; a start of 15 Nov 2022
            // with now in Mar 2024 yields Nov 2022 through Mar 2024, 17 entries.
            var date = startDate.withDayOfMonth(1)
            val now = DateTime()
            // 시작 월부터 현재 시점 이전까지 한 달씩 목록에 담는다
            while (date.millis < now.millis) {
                dateList.add(date)
                date = date.plusMonths(1)
            }
            monthList = dateList
            dateList[dateList.size - 1].year
            monthList[monthList.size - 1].monthOfYear
            // A null month here throws, and the catch swallows it, so selectedDate keeps the
            // current time.
            val selectedMillis: Long = viewModel.monthData.value!!
            selectedDate = DateTime(selectedMillis)
        }catch (e:Exception){
            e.stackTraceToString()
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding as PickerDialogBinding).cancelButton.setOnClickListener {
            dismiss()
        }
        (binding as PickerDialogBinding).confirmButton.setOnClickListener(CalendarCustomMonthPickerClickListener(this, 1))

        secondPicker = (binding as PickerDialogBinding).secondPicker
        firstPicker = (binding as PickerDialogBinding).firstPicker

        if (monthList.size > 0) {
            for (datetime in monthList) {
                yearList.add(DateTime(datetime).year.toString())
            }
            // The months are consecutive, so the distinct years form an unbroken range and the
            // label count equals maxValue - minValue + 1; the example above gives 2022 to 2024
            // with three labels.
            yearList = ArrayList(yearList.distinct())
        }
        var min = yearList[0].toInt()
        var max = yearList[yearList.size - 1].toInt()
        secondPicker!!.minValue = min
        secondPicker!!.maxValue = max

        secondPicker!!.displayedValues = yearList.toList().toTypedArray()
        secondPicker!!.setOnValueChangedListener { picker, oldVal, newVal ->
            updateMonthPicker(newVal)
            updateYearMonthText()
        }
        secondPicker!!.wrapSelectorWheel = false
        secondPicker!!.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        secondPicker!!.value = selectedDate.year
        // Fills the month wheel for the preselected year before any user change.
        updateMonthPicker(selectedDate.year)

        firstPicker!!.wrapSelectorWheel = false
        firstPicker!!.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        firstPicker!!.setOnValueChangedListener { picker, oldVal, newVal ->
            updateYearMonthText()
        }

    }
    fun updateMonthPicker(year: Int) {
        try {
            val dateTimeText = year.toString() + "년 01월 01일"
            // SimpleDateFormat을 사용하여 Date로 파싱
            val dateFormat = SimpleDateFormat("yyyy년 MM월 dd일")
            val dateTime = dateFormat.parse(dateTimeText)

            // Parsing the built text recovers the same year; only the months of that year are
            // taken from monthList below.
            val _date = DateTime(dateTime.time)

            monthNumberList = ArrayList()
            for (d in monthList) {
                if (_date.year == d.year) {
                    monthNumberList.add(DateTime(d).monthOfYear.toString())
                }
            }
            monthNumberList = ArrayList(monthNumberList.distinct())
            // Labels are cleared before the bounds change so the old label array never faces the
            // new range; in the example, 2022 gives months 11 and 12, so min is 11 and max is 12.
            firstPicker!!.displayedValues = null
            firstPicker!!.maxValue = monthNumberList[monthNumberList.size - 1].toInt()
            firstPicker!!.minValue = monthNumberList[0].toInt()
            firstPicker!!.displayedValues = monthNumberList.toList().toTypedArray()
            firstPicker!!.value = selectedDate.monthOfYear
            updateYearMonthText()
        } catch (e: Exception) {
        }
    }
    fun updateYearMonthText() {
        val year = secondPicker!!.value.toString()
        // The month is zero-padded, so March 2024 shows as 2024년 03월.
        var month = String.format("%02d", firstPicker!!.value)
        (binding as PickerDialogBinding).titleText.text =
            "${year}년 ${month}월 "
    }

}
