/*
 * Builds a Monday-first grid of days around the month of the timestamp passed in the "millis"
 * argument and shows it in a 7-column RecyclerView. The cells are filled with daily summaries from
 * the shared report view model. The grid is refreshed on every month-data emission and on each
 * "update_calendar" result posted to the activity's fragment manager. If no summaries exist when
 * the view is built, pendingUpdate is set. After a later pause, onStart retries once data exists,
 * then posts "update_calendar_report".
 */
package kr.co.belrolor.ebook.ui.calendar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.background.CommonUtils
import app.databinding.RecyclerLayoutBinding
import androidx.viewbinding.ViewBinding as FragmentBinding
import dateutil.CalendarDates
import kr.co.belrolor.ebook.PurchaseUtils
import kr.co.belrolor.ebook.ui.adapter.CalendarDayAdapter
import kr.co.belrolor.ebook.ui.module.XBaseFragment
import org.joda.time.DateTime

class CalendarMonthFragment : XBaseFragment<FragmentBinding>() {
    /**
     * Activity-scoped view models are shared with the other fragments of the same activity.
     */
    private val dateViewModel: CalendarMainViewModel by activityViewModels()
    val calendarViewModel: CalendarPopupViewModel by activityViewModels()
    /**
     * Renaming the getter on the JVM keeps it from clashing with the explicit getReportViewModel()
     * below.
     */
    @get:JvmName("reportViewModelOf")
    val reportViewModel: EbookCalendarDataViewModel by activityViewModels()
    /**
     * Scoped to this fragment alone, so each month page keeps its own timestamp.
     */
    val dateHolder: CalendarTimestampViewModel by lazy {
        ViewModelProvider(this)[CalendarTimestampViewModel::class.java]
    }
    lateinit var calendarMonthAdapter: CalendarDayAdapter
    var pendingUpdate = false
    private var wasPaused = false

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentBinding {
        return RecyclerLayoutBinding.inflate(inflater, container, false)
    }

    /**
     * A new DateTime is built on every call from the stored millis, in the default time zone.
     */
    fun getSelectedDate(): DateTime = DateTime(dateHolder.timestamp)

    fun getReportViewModel(): EbookCalendarDataViewModel = reportViewModel

    override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {
        super.onConfigurationChanged(newConfig)
        if (isSafe) {
            (binding as RecyclerLayoutBinding).itemList.layoutParams.width = CommonUtils.getScreenWidth()
            // The width is a seventh of the smallest screen width in dp. The height is twice that,
            // converted by density. For example, 360dp at density 3 gives a width of 51 and a
            // height of 308.
            calendarMonthAdapter.itemWidth = (newConfig.smallestScreenWidthDp / 7f).toInt()
            calendarMonthAdapter.itemHeight =
                (CommonUtils.getDensity(calendarMonthAdapter.context) * newConfig.smallestScreenWidthDp / 7f * 2).toInt()
            calendarMonthAdapter.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the timestamp keeps the holder's own value.
        arguments?.let { bundle ->
            dateHolder.timestamp = bundle.getLong("millis")
        }
        PurchaseUtils.logEvent(requireContext(), "Calender_Monthly")
    }

    override fun onPause() {
        super.onPause()
        // The pause is only recorded while an update is still owed, so onStart does nothing
        // otherwise.
        if (pendingUpdate) {
            wasPaused = true
        }
    }

    override fun onStart() {
        super.onStart()
        if (wasPaused) {
            dismissLoadingDialog()
            val monthData = DateTime(dateViewModel.monthData.value)
            // Only the page whose day matches the activity's current month data refreshes; the
            // others return here.
            if (!CalendarDates.isSameDay(getSelectedDate(), monthData)) {
                getSelectedDate().dayOfMonth().toString()
                monthData.dayOfMonth().toString()
                return
            }

            val historyData = getReportViewModel().getHistoryByDate(getSelectedDate())
            // The refresh needs data for the day, a pending update, and either today's timestamp
            // or a match with the month data.
            val shouldUpdate =
                !historyData.isNullOrEmpty() && pendingUpdate &&
                    (CalendarDates.isToday(dateHolder.timestamp, true) ||
                        CalendarDates.isSameDay(getSelectedDate(), DateTime(dateViewModel.monthData.value)))
            if (shouldUpdate) {
                val history = getReportViewModel().getDailySummaries(getSelectedDate())

                calendarMonthAdapter.updateEvents(history, getSelectedDate())
                parentFragmentManager.setFragmentResult("update_calendar_report", Bundle.EMPTY)

                pendingUpdate = false
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        try {
            // Bound to the view lifecycle, so the listener is removed when the view is destroyed;
            // any exception here is swallowed.
            requireActivity().supportFragmentManager.setFragmentResultListener(
                "update_calendar",
                viewLifecycleOwner
            ) { _, _ ->
                calendarMonthAdapter.updateEvents(
                    getReportViewModel().getDailySummaries(getSelectedDate()),
                    getSelectedDate()
                )
            }
        } catch (e: Exception) {
            e.message
        }

        // Each emission reloads the summaries for this page's own selected date, not for the
        // emitted value.
        dateViewModel.monthData.observe(viewLifecycleOwner) {
            calendarMonthAdapter.updateEvents(
                getReportViewModel().getDailySummaries(getSelectedDate()),
                getSelectedDate()
            )
        }

        val calendarList = ArrayList<DateTime>()
        var currentMonth = CalendarDates.monthStart(getSelectedDate())
        var weekNo = currentMonth.dayOfWeek
        // Joda numbers days 1 for Monday to 7 for Sunday, so Sunday becomes 0 here and yields an
        // offset of -1.
        if (weekNo >= 7) weekNo %= 7
        var firstDayOffset = weekNo - 1
        if (firstDayOffset <= -1) {
            var weekNo = currentMonth.dayOfWeek

            if (weekNo >= 7) weekNo %= 7

            // For Sunday the offset becomes 0 + 6 = 6, which puts the first day in the last column
            // of a Monday-first week.
            firstDayOffset = weekNo + 6
        }

        val daySum = currentMonth.dayOfMonth().maximumValue

        if (firstDayOffset != 0) {
            currentMonth = currentMonth.minusDays(firstDayOffset)
        }

        // Show four, five or six weeks depending on how far the month spreads
        val row = when {
            (daySum + firstDayOffset) < 29 -> 28
            (daySum + firstDayOffset) > 35 -> 42
            else -> 35
        }
        for (i in 0 until row) {
            val newDate = if (i == 0) currentMonth else currentMonth.plusDays(i)
            calendarList.add(DateTime(newDate))
        }
        // A day's cell gives its books to the popup (ActionClickListener), through this fragment.
        val adapterClickHandler = HistoryItemClickHandler(1, this)

        // The adapter is created before the observers above can fire, since LiveData delivers only
        // once the view is started.
        calendarMonthAdapter = CalendarDayAdapter(calendarList, adapterClickHandler)

        calendarMonthAdapter.dateTime = getSelectedDate()

        calendarMonthAdapter.firstDayOffset = CalendarDates.monthStart(calendarMonthAdapter.dateTime).dayOfWeek

        (binding as RecyclerLayoutBinding).itemList.layoutParams.width =
            CommonUtils.getScreenWidth()
        (binding as RecyclerLayoutBinding).itemList.apply {
            adapter = calendarMonthAdapter
            layoutManager = GridLayoutManager(context, 7)
        }

        if (pendingUpdate) {
            pendingUpdate = false
        }

        getSelectedDate().toString()
        val history = getReportViewModel().getDailySummaries(getSelectedDate())

        // An empty result marks the page so that onStart retries after the next pause.
        if (history.isEmpty()) {
            pendingUpdate = true
        }
        calendarMonthAdapter.updateEvents(history, getSelectedDate())

        (binding as RecyclerLayoutBinding).itemList.apply {
            adapter = calendarMonthAdapter
            layoutManager = GridLayoutManager(context, 7)
        }
    }
}
