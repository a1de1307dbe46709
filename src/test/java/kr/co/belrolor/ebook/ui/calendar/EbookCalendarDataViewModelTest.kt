package kr.co.belrolor.ebook.ui.calendar

import android.app.Application
import android.os.Looper
import app.background.AppPrefs
import backend.BackendServer
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import kr.co.belrolor.ebook.data.remote.network.EbookApiType
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The reading calendar's month data from the backend stand-in: each day gets the books read and
 * their total time, the book read longest names the day, the month's orders are kept, and a month
 * that has not begun is not asked for.
 */
@RunWith(RobolectricTestRunner::class)
class EbookCalendarDataViewModelTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        val data = JsonParser.parseString(File("stubs/backend/sample-data.json").readText()).asJsonObject
        val readings = JsonArray()
        // readingType counts 30-second ticks.
        readings.add(reading("20261105093000", "210001", 4))
        readings.add(reading("20261105210000", "210002", 2))
        readings.add(reading("20261120080000", "210001", 1))
        data.getAsJsonArray("accounts")[0].asJsonObject.add("readings", readings)
        // The API property is set right after the server starts, before any request is made, so
        // the view model's requests reach this server.
        server = BackendServer.start(0, data)
        System.setProperty(EbookApiType.PROPERTY, server.baseUrl())
        AppPrefs.appContext = RuntimeEnvironment.getApplication()
    }

    @After
    fun tearDown() {
        System.clearProperty(EbookApiType.PROPERTY)
        server.stop()
    }

    private fun reading(date: String, itemId: String, ticks: Int) = JsonObject().apply {
        addProperty("readingDate", date)
        addProperty("itemId", itemId)
        addProperty("ebookId", "E$itemId")
        addProperty("readingType", ticks)
    }

    @Test
    fun aMonthGivesEachDayItsBooksAndTotalAndAFutureMonthIsNotAskedFor() {
        val viewModel = EbookCalendarDataViewModel(RuntimeEnvironment.getApplication() as Application)
        viewModel.requestHistory(1001, 2026, 11)
        // Polls for at most 10 s, idling the main looper each turn so the posted answer reaches
        // monthReadingData; the check fails with "timed out" once the deadline passes.
        val end = System.currentTimeMillis() + 10_000
        while (viewModel.monthReadingData.value == null) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        // Summaries are keyed by day of month; any date in November selects that month.
        val days = viewModel.getDailySummaries(DateTime(2026, 11, 1, 0, 0))
        assertEquals(setOf(5, 20), days.keys)
        assertEquals(2, days[5]!!.readCnt)
        // On the 5th, 4 ticks of 210001 plus 2 of 210002 give 6 × 30 = 180 s from two books; the
        // title goes to 210001, read 120 s against 60 s.
        assertEquals(180L, days[5]!!.totalReadTime)
        assertEquals("Sample Novel", days[5]!!.title)
        assertEquals(30L, days[20]!!.totalReadTime)
        assertEquals(listOf("210001"), viewModel.monthReadingData.value!!.map { it.itemId })

        // Two months ahead has not begun, so the call returns false and asks for nothing.
        assertFalse(viewModel.requestHistoryIfNeeded(1001, DateTime().plusMonths(2), false))
    }
}
