package kr.co.belrolor.ebook.ui.calendar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.work.y_2
import comparators.CalendarComparator
import app.databinding.ChartLayoutBinding as FragmentCalendarWeekBinding
import java.text.SimpleDateFormat
import kotlin.jvm.internal.Ref
import kr.co.belrolor.ebook.PurchaseUtils
import kr.co.belrolor.ebook.cpviewer.adapter.MultiViewAdapter2
import kr.co.belrolor.ebook.data.remote.model.calendar.EbookCalendarHistoryList
import kr.co.belrolor.ebook.ui.module.XBaseFragment
import org.joda.time.DateTime
import dateutil.CalendarDates

/**
 * Shows the reading records for the week containing selectedMillis. When nothing matches that
 * week, it hides the list and shows the bar chart instead.
 */
class CalendarWeekFragment :
    XBaseFragment<FragmentCalendarWeekBinding>() {

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentCalendarWeekBinding =
        FragmentCalendarWeekBinding.inflate(inflater, container, false)

    // 캘린더 이력 데이터 ViewModel
    val calendarViewModel: EbookCalendarDataViewModel by activityViewModels()

    // activity 범위에서 공유하는 ViewModel
    val sharedViewModel: CalendarMainViewModel by activityViewModels()

    /**
     * selectedMillis starts at the page's week (the "millis" argument); anchorMillis stays 0L
     * until an "update_calendar" result arrives.
     */
    var anchorMillis: Long = 0L
    var selectedMillis: Long = 0L

    var noData = false

    /**
     * This is rebuilt from selectedMillis on every read, so each new result changes every later
     * lookup.
     */
    val currentDateTime: DateTime
        get() {
            return DateTime(selectedMillis)
        }

    val daysPerWeek: Int = 7

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The page's week, as CalendarPagerAdapter hands it on (the month page reads it the same way).
        selectedMillis = arguments?.getLong("millis") ?: 0L
        PurchaseUtils.logEvent(requireContext(), "Calender_Weekly")
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // 공유 ViewModel 데이터 관찰
        sharedViewModel.weekData.observe(viewLifecycleOwner) {
            // 변경된 데이터로 주간 화면을 다시 표시한다.
            loadWeekData()
        }

        // The listener is on the activity's fragment manager and tied to viewLifecycleOwner, so it
        // stops when this view is destroyed. A bundle without "selectedMillis" keeps the page's week.
        requireActivity().supportFragmentManager.setFragmentResultListener("update_calendar", viewLifecycleOwner) { _, bundle ->
            anchorMillis = bundle.getLong("anchorMillis")
            selectedMillis = bundle.getLong("selectedMillis", selectedMillis)
            loadWeekData()
        }
    }

    /**
     * 주간 만독 이력과 만독 예정 받아와서 표시
     */
    fun loadWeekData() {
        var thisWeekRepeatList = ArrayList<EbookCalendarHistoryList>()
        var nextWeekRepeatList = ArrayList<EbookCalendarHistoryList>()
        val combinedList = ArrayList<EbookCalendarHistoryList>()

        // 이번주 Data를 찾아 넣는다.
        // 이번달 처음 접근시에만 데이터를 저장하겠다.
        if (calendarViewModel.getMonthHistory(currentDateTime).isNotEmpty() &&
            calendarViewModel.getMonthHistory(currentDateTime.plusWeeks(-1)).isNotEmpty()
        ) {

            // 이번달 만독
            val thisWeekList = calendarViewModel.getMonthHistory(currentDateTime)
            thisWeekRepeatList = thisWeekList

            val lastWeekList = calendarViewModel.getMonthHistory(currentDateTime.plusWeeks(-1))
            nextWeekRepeatList = lastWeekList

        } else {
            val combinedWeekList = ArrayList<EbookCalendarHistoryList>()
            // ViewModel에 일자별 만독 이력, 만독예정, historyByMonth
            // selectedMillis 일 기준으로 조회한다.
            val currentWeekList = calendarViewModel.getHistoryByDate(currentDateTime)
            val minusWeekList = calendarViewModel.getHistoryByDate(currentDateTime.plusMonths(-1))
            val plusWeekList = calendarViewModel.getHistoryByDate(currentDateTime.plusMonths(1))

            currentWeekList?.let { combinedWeekList.addAll(it) }
            minusWeekList?.let { combinedWeekList.addAll(it) }
            plusWeekList?.let { combinedWeekList.addAll(it) }

            // The fetched records are split into this week's and last week's lists here.
            if (combinedWeekList.isNotEmpty()) {
                combinedWeekList.forEach { item ->
                    if (CalendarDates.isSameWeek(currentDateTime, CalendarDates.toDateTime(item.date!!))) {
                        thisWeekRepeatList.add(item)
                        // Moves on to the next item, so an item lands in at most one list.
                        return@forEach
                    }
                    // Items outside the selected week are kept only when these start-of-week
                    // values match. Any other item is dropped.
                    if (CalendarDates.startOfWeek(CalendarDates.startOfWeek(currentDateTime)) ==
                        CalendarDates.startOfWeek(
                            CalendarDates.startOfWeek(CalendarDates.toDateTime(item.date!!)).plusWeeks(1)
                        )
                    ) {
                        nextWeekRepeatList.add(item)
                    }
                }

                // A week (from its Monday) is kept only once every month it touches has come back:
                // kept before, a month that answers later would never be counted in it.
                fun monthsIn(monday: DateTime) = calendarViewModel.getHistoryByDate(monday) != null &&
                    calendarViewModel.getHistoryByDate(monday.plusDays(6)) != null
                val weekStart = CalendarDates.startOfWeek(currentDateTime)
                // The date is parsed as yyyyMMdd, so any other form throws ParseException. The
                // first item's month decides the cache key.
                if (thisWeekRepeatList.isNotEmpty() && monthsIn(weekStart)) {
                    val formatter = SimpleDateFormat("yyyyMMdd")
                    val dateTime = DateTime(
                        formatter.parse(
                            thisWeekRepeatList[0].date!!.toString()
                        ).time
                    )
                    // put replaces any list already cached under this month key.
                    calendarViewModel.historyByMonth.put(CalendarDates.toMonthKey(dateTime), thisWeekRepeatList)
                }
                if (nextWeekRepeatList.isNotEmpty() && monthsIn(weekStart.minusWeeks(1))) {
                    val formatter = SimpleDateFormat("yyyyMMdd")
                    val dateTime = DateTime(
                        formatter.parse(
                            nextWeekRepeatList[0].date!!.toString()
                        ).time
                    )
                    calendarViewModel.historyByMonth.put(CalendarDates.toMonthKey(dateTime), nextWeekRepeatList)
                }
            }
        }

        // 이번주 만독 나의 기록
        if (thisWeekRepeatList.isNotEmpty()) {
            // The merge below joins only consecutive entries with the same itemId. Entries of one
            // itemId split by others stay separate rows.
            thisWeekRepeatList.sortWith(CalendarComparator.depth)

            val compressedList =
                ArrayList<EbookCalendarHistoryList>()

            // 정렬된 목록에서 같은 itemId가 연속되는 항목을 하나로 합치고
            // readingSecond와 하이라이트를 합산한다.
            var listCopy = thisWeekRepeatList[0].deepCopy()
            // listCopy is a deep copy, so summing seconds and highlights never changes the source
            // items. Example: A 120s, A 60s, B 30s gives A 180s and B 30s.
            var previousCommentary = thisWeekRepeatList[0].itemId
            for (i in 1 until thisWeekRepeatList.size) {
                val currentItem = thisWeekRepeatList[i]

                // A null readingSecond counts as 0.
                if (previousCommentary == currentItem.itemId) {
                    // readSecond 합산
                    listCopy.readingSecond =
                        (listCopy.readingSecond ?: 0) + (currentItem.readingSecond
                            ?: 0)

                    // highlightInfoList 합산
                    val highlights = currentItem.ebookCalendarHighlightHistoryList
                    if (!highlights.isNullOrEmpty()) {
                        listCopy.ebookCalendarHighlightHistoryList.addAll(
                            highlights
                        )
                    }
                } else {
                    // 새로운 항목 시작
                    if (!listCopy.ebookCalendarHighlightHistoryList.isEmpty()) {
                        if (listCopy.ebookCalendarHighlightHistoryList.size > 1) {
                            listCopy.ebookCalendarHighlightHistoryList.sortWith(
                                CalendarComparator.id
                            )
                        }
                        // highlightCount is set only when highlights exist. Otherwise it keeps the
                        // copied value.
                        listCopy.highlightCount = listCopy.ebookCalendarHighlightHistoryList.size
                    }

                    // 새로운 것을 리스트에 넣음
                    compressedList.add(listCopy)
                    listCopy = currentItem.deepCopy()
                    previousCommentary =
                        currentItem.itemId
                }
            }

            // The last group is never flushed inside the loop, so it is finished here. A one-item
            // list is handled only by this block.
            if (!listCopy.ebookCalendarHighlightHistoryList.isEmpty()) {
                if (listCopy.ebookCalendarHighlightHistoryList.size > 1) {
                    listCopy.ebookCalendarHighlightHistoryList.sortWith(
                        CalendarComparator.id
                    )
                }
                listCopy.highlightCount = listCopy.ebookCalendarHighlightHistoryList.size
            }
            compressedList.add(listCopy)
            combinedList.addAll(compressedList)
        }
        // 이번주 만독
        val sortedList = ArrayList(combinedList)
        sortedList.sortWith(CalendarComparator.time)

        // Only the earliest entry by time is checked. If it falls outside the selected week, the
        // whole list is treated as empty.
        if (sortedList.isEmpty() ||
            !CalendarDates.isSameWeek(currentDateTime, CalendarDates.toDateTime(sortedList[0].date!!))
        ) {
            noData = true
            (binding as FragmentCalendarWeekBinding).scrollView.visibility = View.GONE
            (binding as FragmentCalendarWeekBinding).chart.visibility =
                View.VISIBLE
            // Returns before an adapter is built, so the list keeps its previous adapter.
            return
        }

        val adapter = MultiViewAdapter2(sortedList, WeekItemClickHandler(this))

        // weekFragment의 상단 content를 변경한다.
        requireActivity().runOnUiThread {
            // 일과 날짜에 대한 xml setting
            val weekInfo = CustomDateFormat.CalendarDateFormat(requireActivity(), currentDateTime)
                .setSpecialDateText().getWeekDate()
            // runOnUiThread runs at once when already on the main thread.
            with((binding as FragmentCalendarWeekBinding)) {
                chartEntCalendarRangeNum.text = weekInfo.weekTitleText
                tvMyRecordTitle.text = weekInfo.weekOfMonth
            }

            binding.list.adapter = adapter
            // The week's total, the change from last week, the daily average and the bars.
            y_2(this, Ref.ObjectRef<Any>().apply { element = thisWeekRepeatList },
                Ref.ObjectRef<Any>().apply { element = nextWeekRepeatList }, sortedList, adapter, 2).run()
        }
    }
}
