/*
 * Shows a bottom-sheet dialog for picking a week by year, month and week of month. onCreate builds
 * weeksList, the ascending week starts from the "millisData" argument up to the week before the
 * current one, and reads the starting selection from the shared CalendarMainViewModel.
 * onViewCreated fills the year picker from that list. From there a chain runs: a year change
 * rebuilds the months in updateMonths, which calls updateWeeks, which calls updateSelectedText to
 * set the title. weeksList must be filled before the view is created, because all three pickers
 * are derived from it.
 */
package kr.co.belrolor.ebook.ui.calendar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import app.background.AppConstants
import app.databinding.TimePickerDialogBinding
import dateutil.CalendarDates
import java.text.SimpleDateFormat
import kr.co.belrolor.ebook.ui.module.XBaseBottomDialogFragment
import org.joda.time.DateTime

class CalendarCustomWeekPickerFragment :
    XBaseBottomDialogFragment<TimePickerDialogBinding>() {

    /**
     * Scoped to the activity, so the calendar screen and this dialog share one instance; weekData
     * is read only once, in onCreate.
     */
    val viewModel by activityViewModels<CalendarMainViewModel>()

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = TimePickerDialogBinding.inflate(inflater, container, false)

    lateinit var weeksList:ArrayList<DateTime>

    var yearPicker: NumberPicker? = null
    private var yearsList = arrayListOf<String>()

    var monthPicker: NumberPicker? = null
    private var monthsList = arrayListOf<String>()

    var weekPicker: NumberPicker? = null
    private var weekValues = arrayListOf<String>()

    private var selectedDate = DateTime()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            // With no argument bundle this is null, and Joda treats a null instant as now, so the
            // loop adds nothing and the last-entry lookup below throws into the catch.
            val limitTime = this.arguments?.getLong("millisData")
            var asTime = DateTime(limitTime)
            val targetTime = CalendarDates.weekStart(DateTime())

            val weektemps = arrayListOf<DateTime>()
            // Adds one entry per week, from the "millisData" time up to last week, each moved to its
            // week start by CalendarDates.weekStart. The list is therefore ascending.
            while(asTime.millis < targetTime.millis) {
                weektemps.add(CalendarDates.weekStart(asTime))
                asTime = asTime.plusWeeks(1)
            }

            weeksList = weektemps

            val last = weeksList[weeksList.size - 1]
            val lastYear = last.year
            val lastMonth = last.monthOfYear
            val week = CalendarDates.weekOfYear(last)

            val tempWeekData = viewModel.weekData.value
            // Needs a non-null weekData; otherwise the throw lands in the catch and selectedDate
            // stays the current time.
            selectedDate = DateTime(tempWeekData!!)

        } catch (e: Exception) {
            e.stackTraceToString()
            AppConstants.BASE_CODE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.cancelButton.setOnClickListener {
            dismiss()
        }

        binding.confirmButton.setOnClickListener(CalendarCustomWeekPickerClickListener(this, 1))

        // The binding's picker names do not match their roles: secondPicker shows years,
        // hourPicker months and minutePicker weeks.
        yearPicker = binding.secondPicker
        monthPicker = binding.hourPicker
        weekPicker = binding.minutePicker


        if(weeksList.size > 0) {
            for(i in weeksList) {
                yearsList.add(DateTime(i).year.toString())
            }
            // toSet keeps first-seen order, so duplicates go and years stay ascending; weeks
            // spanning Dec 2022 to Jan 2023 give ["2022", "2023"].
            yearsList = ArrayList(yearsList.toSet())
        }

        // Consecutive weekly entries cannot skip a year, so the range from first to last year has
        // one label per value.
        yearPicker!!.minValue = yearsList[0].toInt()
        yearPicker!!.maxValue = yearsList[yearsList.size - 1].toInt()
        yearPicker!!.displayedValues = yearsList.toList().toTypedArray()


        yearPicker!!.setOnValueChangedListener { _, _, newVal ->
            updateMonths(newVal)
        }
        yearPicker!!.wrapSelectorWheel = false
        yearPicker!!.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        // Setting value does not fire the change listener, so the months are built by the explicit
        // call that follows.
        yearPicker!!.value = selectedDate.year
        updateMonths(yearPicker!!.value)

        monthPicker!!.wrapSelectorWheel = false
        monthPicker!!.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        monthPicker!!.setOnValueChangedListener { _, _, newVal ->
            updateWeeks(yearPicker!!.value, newVal)
        }

        weekPicker!!.wrapSelectorWheel = false
        weekPicker!!.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        weekPicker!!.setOnValueChangedListener { _, _, _ ->
            updateSelectedText()
        }
    }

    fun updateMonths(year: Int) {
        try {
            // Only the year of this parsed date is compared; for 2023 it parses "2023년 01월 01일"
            // and collects the months of the 2023 week starts.
            val dateTime = "${year}년 01월 01일"
            val asDate = SimpleDateFormat("yyyy년 MM월 dd일").parse(dateTime)
            val yearStart = asDate.time

            // If the year has no entries, the indexing below throws and the empty catch leaves the
            // month picker unchanged.
            monthsList = arrayListOf()

            weeksList.forEach {
                if(DateTime(yearStart).year == it.year) {
                    monthsList.add((DateTime(it)).monthOfYear.toString())
                }
            }
            monthsList = ArrayList(monthsList.toSet())

            // Clearing the labels first stops the picker from indexing the previous, possibly
            // shorter, label array while the new max and min are applied.
            monthPicker!!.displayedValues = null
            monthPicker!!.maxValue = monthsList[monthsList.size - 1].toInt()
            monthPicker!!.minValue = monthsList[0].toInt()
            monthPicker!!.displayedValues = monthsList.toList().toTypedArray()

            // Each rebuild jumps back to selectedDate's month, not the month the user had chosen
            // before.
            monthPicker!!.value = selectedDate.monthOfYear
            updateWeeks(yearPicker!!.value, monthPicker!!.value)

        } catch (e: Exception) { }
    }

    fun updateWeeks(year: Int, month: Int) {
        if(weeksList.size > 0) {
            // The month is not zero-padded, as in "2023년 3월 01일"; the numeric MM field still
            // parses it.
            val dateTime = "${year}년 ${month}월 01일"
            val asDate = SimpleDateFormat("yyyy년 MM월 dd일").parse(dateTime)
            val monthStart = asDate.time

            weekValues = arrayListOf()
            weeksList.forEach {
                try {
                    val asTime = DateTime(monthStart)
                    // An entry counts for this month when its week starts in the month, and it is
                    // shown as the week of the month (the calendar's title and CalendarDates.weekKey).
                    if(asTime.year == it.year && asTime.monthOfYear == it.monthOfYear) {
                        val week = CalendarDates.weekOfMonth(it)
                        weekValues.add(week.toString())
                    }
                } catch (e: Exception) { }
            }

            // When no week starts in the month, the week picker keeps its old range, but the title
            // is still rebuilt.
            if(weekValues.size > 0) {
                weekValues = ArrayList(weekValues.toSet())

                weekPicker!!.displayedValues = null
                weekPicker!!.maxValue = weekValues[weekValues.size - 1].toInt()
                weekPicker!!.minValue = weekValues[0].toInt()
                weekPicker!!.displayedValues = weekValues.toList().toTypedArray()
                weekPicker!!.value = CalendarDates.weekOfMonth(selectedDate)
            }
            updateSelectedText()
        }
    }

    fun updateSelectedText() {
        val year = yearPicker!!.value.toString()
        val month = monthPicker!!.value.toString()
        val week = weekPicker!!.value.toString()
        // For year 2023, month 3 and week 2 this gives "2023년 3월 2주".
        binding.titleText.text = "${year}년 ${month}월 ${week}주"
    }
}
