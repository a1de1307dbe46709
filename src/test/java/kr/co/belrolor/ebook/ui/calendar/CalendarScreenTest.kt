package kr.co.belrolor.ebook.ui.calendar

import android.graphics.Color
import android.os.Looper
import android.view.View
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.ViewModelProvider
import app.databinding.ChartLayoutBinding
import app.databinding.CounterItemBinding
import app.databinding.ListContainerBinding
import app.databinding.PickerDialogBinding
import app.databinding.ProgressItemBinding
import app.databinding.RecyclerLayoutBinding
import app.databinding.TimePickerDialogBinding
import app.databinding.MainTabsBinding
import app.databinding.ReaderPanelBinding
import backend.BackendServer
import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.UserInfo
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import dateutil.CalendarDates
import java.io.File
import java.util.concurrent.TimeUnit
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.ui.main.AppStart
import kr.co.belrolor.ebook.ui.main.Finger
import kr.co.belrolor.ebook.data.remote.network.EbookApiType
import kr.co.belrolor.lib.ui.LoadingDialog
import org.joda.time.DateTime
import org.joda.time.DateTimeConstants
import org.joda.time.DateTimeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/**
 * The reading calendar from the bottom menu: the month page shows the days read that the backend
 * stand-in holds (a day's pop-up lists its books, and a row opens one), and paging back shows the
 * month before with its own days; the week tab shows last week's books, each once with its time
 * summed over the days. The title's month and week pickers move the calendar.
 */
@RunWith(RobolectricTestRunner::class)
class CalendarScreenTest {

    private lateinit var server: BackendServer
    private val today = DateTime()
    private val lastMonth = today.minusMonths(1).withDayOfMonth(10)
    private lateinit var data: JsonObject
    private val readings = JsonArray()

    @Before
    fun setUp() {
        data = JsonParser.parseString(File("stubs/backend/sample-data.json").readText()).asJsonObject
        // readingType counts 30-second ticks: 60 s today, 30 s on the 10th of last month.
        readings.add(reading(today, 2))
        readings.add(reading(lastMonth, 1))
        data.getAsJsonArray("accounts")[0].asJsonObject.add("readings", readings)
        server = BackendServer.start(0, data)
        System.setProperty(EbookApiType.PROPERTY, server.baseUrl())
        // Signed in, as the login screen leaves it.
        DBHelper.getInstance(RuntimeEnvironment.getApplication())
            .insertUserInfo(UserInfo("reader@example.com", "A1001", DBHelper.STORE_ALADIN))
    }

    @After
    fun tearDown() {
        DateTimeUtils.setCurrentMillisSystem()
        System.clearProperty(EbookApiType.PROPERTY)
        server.stop()
    }

    private fun reading(day: DateTime, ticks: Int, itemId: String = "210001") = JsonObject().apply {
        addProperty("readingDate", day.toString("yyyyMMddHHmmss"))
        addProperty("itemId", itemId)
        addProperty("ebookId", "E$itemId")
        addProperty("readingType", ticks)
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS)
        }
    }

    @Test
    fun monthPageShowsTheDaysReadAndPagesBack() {
        val activity = AppStart.mainWindow()
        activity.navController.navigate(R.id.action_bottom_menu_to_fragment_calendar_main)
        shadowOf(Looper.getMainLooper()).idle()
        val screen = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment as CalendarMainFragment
        val readings = ViewModelProvider(activity)[EbookCalendarDataViewModel::class.java]
        val binding = screen.binding as MainTabsBinding

        waitFor { readings.getHistoryByDate(CalendarDates.monthStart(today)) != null }
        assertEquals(today.toString("yyyy년 M월"), binding.pageTitle.text.toString())
        assertEquals(60L, readings.getDailySummaries(today)[today.dayOfMonth]!!.totalReadTime)

        // Today's cell opens the day's pop-up with today's book; its row opens the book (not
        // stored here: the purchase offer).
        val month = screen.childFragmentManager.fragments.filterIsInstance<CalendarMonthFragment>()
            .first { CalendarDates.monthStart(it.getSelectedDate()).millis == CalendarDates.monthStart(today).millis }
        val grid = (month.binding as RecyclerLayoutBinding).itemList
        val todayAt = month.calendarMonthAdapter.dates.indexOfFirst { CalendarDates.isSameDay(it, today) }
        binding.scrollContainer.scrollTo(0, binding.pager.top)
        grid.scrollToPosition(todayAt)
        shadowOf(Looper.getMainLooper()).idle()
        val todayCell = grid.findViewHolderForAdapterPosition(todayAt)!!
        Finger.tap(todayCell.itemView.findViewById(R.id.item_layout))
        val popup = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.last() as CalendarPopupFragment
        val list = (popup.binding as ListContainerBinding).recyclerView
        waitFor { list.childCount == 1 }
        Finger.tap(ProgressItemBinding.bind(list.getChildAt(0)).rightPanel)
        waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        popup.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        // The cell reused for a day without reading (as the list reuses it) opens nothing.
        month.calendarMonthAdapter.onBindViewHolder(todayCell, if (todayAt == 0) 1 else 0)
        Finger.tap(todayCell.itemView.findViewById(R.id.item_layout))
        assertFalse(activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.last() is CalendarPopupFragment)
        // The month's book rows read: each title lies over its minutes.
        waitFor { binding.statisticsPanel.detailList.childCount > 0 }
        val row = CounterItemBinding.bind(binding.statisticsPanel.detailList.getChildAt(0))
        assertTrue(row.firstLabel.bottom <= row.thirdLabel.top)

        // A swipe to the left page steps one month back.
        binding.pager.setCurrentItem(Int.MAX_VALUE / 2 - 1, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(lastMonth.toString("yyyy년 M월"), binding.pageTitle.text.toString())
        waitFor { readings.getHistoryByDate(CalendarDates.monthStart(lastMonth)) != null }
        val lastMonthDays = readings.getDailySummaries(lastMonth)
        assertEquals(setOf(10), lastMonthDays.keys)
        assertEquals(30L, lastMonthDays[10]!!.totalReadTime)

        // The title opens the month picker; picking this month moves the calendar back to it.
        binding.scrollContainer.scrollTo(0, 0)
        Finger.tap(binding.pageTitle)
        val picker = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.last() as CalendarCustomMonthPickerFragment
        picker.secondPicker!!.value = today.year
        picker.updateMonthPicker(today.year)
        picker.firstPicker!!.value = today.monthOfYear
        Finger.tap((picker.binding as PickerDialogBinding).confirmButton)
        assertEquals(today.toString("yyyy년 M월"), binding.pageTitle.text.toString())
        // Dark mode switched (the window recreated), then the device turned and back: the calendar stays on its month,
        // its one page with its days.
        val turned = listOf("+night", "+land", "+port").map { RuntimeEnvironment.setQualifiers(it); AppStart.configurationChange() }.last()
        val calendar = turned.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment as CalendarMainFragment
        assertEquals(today.toString("yyyy년 M월"), (calendar.binding as MainTabsBinding).pageTitle.text.toString())
        val page = calendar.childFragmentManager.fragments.single() as CalendarMonthFragment
        assertTrue(page.getSelectedDate().monthOfYear == today.monthOfYear && (page.binding as RecyclerLayoutBinding).itemList.childCount > 0)
    }

    @Test
    fun weekTabShowsLastWeeksBooksWithTheirSummedTimes() {
        // The server also holds last week: one book on Monday (60 s) and Tuesday (120 s), another
        // on Wednesday (120 s); and 60 s the week before. Three months back, a week of 180 s after one of 120 s.
        val monday = CalendarDates.startOfWeek(today.minusWeeks(1)).plusHours(12)
        val early = CalendarDates.startOfWeek(today.minusMonths(3).withDayOfMonth(15)).plusHours(12)
        server.stop()
        readings.add(reading(early.plusDays(1), 6))
        readings.add(reading(early.minusDays(6), 4))
        // A record in the months on each side of it: each month's answer then tells the pages (the
        // answers share one LiveData, which keeps only the last one posted).
        readings.add(reading(early.minusMonths(1), 1))
        readings.add(reading(early.plusMonths(1), 1))
        readings.add(reading(monday.minusWeeks(1), 2))
        readings.add(reading(monday, 2))
        readings.add(reading(monday.plusDays(1), 4))
        readings.add(reading(monday.plusDays(2), 4, "210002"))
        // The week after the start of the month before early's: 120 s, against a week before of 600 s on its Monday
        // (in the month before, unless the 1st is a Monday) and 30 s on its Sunday.
        val after = CalendarDates.startOfWeek(CalendarDates.monthStart(early).minusMonths(1)).plusWeeks(1).plusHours(12)
        listOf(reading(after.minusWeeks(1), 20), reading(after.minusDays(1), 1), reading(after, 4)).forEach(readings::add)
        server = BackendServer.start(0, data)
        System.setProperty(EbookApiType.PROPERTY, server.baseUrl())

        val activity = AppStart.mainWindow()
        activity.navController.navigate(R.id.action_bottom_menu_to_fragment_calendar_main)
        shadowOf(Looper.getMainLooper()).idle()
        val screen = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment as CalendarMainFragment
        val binding = screen.binding as MainTabsBinding
        val readings = ViewModelProvider(activity)[EbookCalendarDataViewModel::class.java]
        waitFor { listOf(monday.minusWeeks(1), monday, today).all { readings.getHistoryByDate(it) != null } }
        // The week tab, as a user taps it: on today it opens last week.
        Finger.tap(binding.tabBar.getTabAt(1)!!.view)
        fun weekPage(day: DateTime) = screen.childFragmentManager.fragments.filterIsInstance<CalendarWeekFragment>()
            .singleOrNull { it.view != null && CalendarDates.isSameWeek(it.currentDateTime, day) }?.binding

        lateinit var page: ChartLayoutBinding
        waitFor {
            val week = screen.childFragmentManager.fragments.filterIsInstance<CalendarWeekFragment>().singleOrNull()
            week?.view != null && week.binding.also { page = it }.list.childCount == 2
        }
        assertEquals(monday.toString("yyyy년 M월 ") + CalendarDates.weekOfMonth(monday) + "주", binding.pageTitle.text.toString())
        assertEquals(monday.toString("yyyy.MM.dd - ") + monday.plusDays(6).toString("MM.dd"), page.chartEntCalendarRangeNum.text.toString())
        val rows = (0 until 2).map { ReaderPanelBinding.bind(page.list.getChildAt(it)) }
        assertEquals(listOf("Sample Novel", "Series Vol. 1"), rows.map { it.firstText.text.toString() })
        assertEquals(listOf("Reading time 3분", "Reading time 2분"), rows.map { it.thirdText.text.toString() })
        // The week's total, its change from the week before (300 s against 60 s), the daily average
        // and a bar of minutes a day.
        assertEquals(listOf("총 5분", "지난 주 대비 400% 증가", "42초"), listOf(page.emptyText, page.title, page.caption).map { it.text.toString() })
        assertEquals(listOf(1f, 2f, 2f, 0f, 0f, 0f, 0f), page.chart.data.dataSets[0].entries.map { it.y })
        // The weekday names under the bars read on the white page.
        assertTrue(ColorUtils.calculateContrast(page.chart.xAxis.textColor, Color.WHITE) >= 4.5)
        // A row opens its book (not stored here: the purchase offer).
        binding.scrollContainer.scrollTo(0, binding.pager.top)
        page.scrollView.scrollTo(0, page.list.top)
        Finger.tap(rows[0].contentLayout)
        waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        binding.scrollContainer.scrollTo(0, 0)

        // The title opens the week picker, which lists the weeks up to last week (also when opened
        // on a Sunday, this week's last day); picking the week before moves the calendar to it.
        fun pick(day: DateTime) {
            Finger.tap(binding.pageTitle)
            DateTimeUtils.setCurrentMillisSystem()
            val picker = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
                .childFragmentManager.fragments.last() as CalendarCustomWeekPickerFragment
            assertEquals(monday.withTimeAtStartOfDay(), picker.weeksList.last())
            picker.yearPicker!!.value = day.year
            picker.updateMonths(day.year)
            picker.monthPicker!!.value = day.monthOfYear
            picker.updateWeeks(day.year, day.monthOfYear)
            picker.weekPicker!!.value = CalendarDates.weekOfMonth(day)
            Finger.tap((picker.binding as TimePickerDialogBinding).confirmButton)
        }
        val before = monday.minusWeeks(1).withTimeAtStartOfDay()
        DateTimeUtils.setCurrentMillisFixed(today.withDayOfWeek(DateTimeConstants.SUNDAY).withHourOfDay(20).millis)
        pick(before)
        assertEquals(before.toString("yyyy년 M월 ") + CalendarDates.weekOfMonth(before) + "주", binding.pageTitle.text.toString())
        // A week whose month was never shown: its records, held as on a slow network, arrive after
        // its page shows, and the page keeps its week and shows its own total, change and bars.
        synchronized(server.store()) { pick(early) }
        waitFor { weekPage(early)?.list?.childCount == 1 }
        assertEquals(listOf("총 3분", "지난 주 대비 50% 증가"), weekPage(early)!!.run { listOf(emptyText, title) }.map { it.text.toString() })
        assertEquals(listOf(0f, 3f, 0f, 0f, 0f, 0f, 0f), weekPage(early)!!.chart.data.dataSets[0].entries.map { it.y })
        // A week with no records shows its chart (with no bars) in the list's place.
        pick(early.plusWeeks(1))
        waitFor { weekPage(early.plusWeeks(1))?.scrollView?.visibility == View.GONE }
        assertTrue(weekPage(early.plusWeeks(1))!!.chart.run { isShown && height > 0 && data == null })
        // Its month is in, the month before held back: once that answers, the change is a fall against the whole
        // week before, not a rise against its Sunday alone.
        synchronized(server.store()) { pick(after) }
        waitFor { weekPage(after)?.title?.text?.endsWith("감소") == true }
        // (120 - 630) / 630 of the week before: a fall is named by its word alone, with no minus sign.
        assertEquals("지난 주 대비 81% 감소", weekPage(after)!!.title.text.toString())
        // Ten weeks of months never asked for, answered at once, then one whose months fail at once: no spinner stays up,
        // also with the main thread busy for a moment whenever a week is set (the answers then come in meanwhile).
        ViewModelProvider(activity)[CalendarMainViewModel::class.java].weekData.observeForever { Thread.sleep(150) }
        fun spinnerGone() = ShadowDialog.getShownDialogs().none { it is LoadingDialog && it.isShowing }
        (4..13).forEach { pick(CalendarDates.startOfWeek(early.minusMonths(it)).plusWeeks(1)); waitFor(::spinnerGone) }
        System.setProperty(EbookApiType.PROPERTY, BackendServer.start(0, data).apply { stop() }.baseUrl())
        pick(CalendarDates.startOfWeek(early.minusMonths(16)).plusWeeks(1))
        waitFor(::spinnerGone)
    }
}
