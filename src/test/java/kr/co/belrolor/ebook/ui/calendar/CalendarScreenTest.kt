package kr.co.belrolor.ebook.ui.calendar

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import app.databinding.MainTabsBinding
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
import kr.co.belrolor.ebook.data.remote.network.EbookApiType
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The reading calendar from the bottom menu: the month page shows the days read that the backend
 * stand-in holds, and paging back shows the month before with its own days.
 */
@RunWith(RobolectricTestRunner::class)
class CalendarScreenTest {

    private lateinit var server: BackendServer
    private val today = DateTime()
    private val lastMonth = today.minusMonths(1).withDayOfMonth(10)

    @Before
    fun setUp() {
        val data = JsonParser.parseString(File("stubs/backend/sample-data.json").readText()).asJsonObject
        val readings = JsonArray()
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
        System.clearProperty(EbookApiType.PROPERTY)
        server.stop()
    }

    private fun reading(day: DateTime, ticks: Int) = JsonObject().apply {
        addProperty("readingDate", day.toString("yyyyMMddHHmmss"))
        addProperty("itemId", "210001")
        addProperty("ebookId", "E210001")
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

        // A swipe to the left page steps one month back.
        binding.pager.setCurrentItem(Int.MAX_VALUE / 2 - 1, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(lastMonth.toString("yyyy년 M월"), binding.pageTitle.text.toString())
        waitFor { readings.getHistoryByDate(CalendarDates.monthStart(lastMonth)) != null }
        val days = readings.getDailySummaries(lastMonth)
        assertEquals(setOf(10), days.keys)
        assertEquals(30L, days[10]!!.totalReadTime)
    }
}
