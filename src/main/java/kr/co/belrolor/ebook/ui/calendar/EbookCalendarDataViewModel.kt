/*
 * Keeps a reading calendar for one customer: it requests a month of reading history from the
 * remote API on a background coroutine and caches the history lists in maps keyed by date, week
 * and month labels. It then turns those lists into per-day summaries, reading totals and
 * month-over-month comparison text. requestHistory builds the query and passes the repository, the
 * query and this ViewModel to CalendarDataFlow. cacheHistoryForDay fills historyByDate, which the
 * summary, total and comparison methods then read. The getters return new lists, so callers can
 * sort them without reordering the cached ones.
 */
package kr.co.belrolor.ebook.ui.calendar

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import dateutil.CalendarDates
import dateutil.getDateLabel
import dateutil.getMonthLabel
import java.sql.Timestamp
import java.text.SimpleDateFormat
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.data.remote.model.calendar.EbookCalendarHistoryList
import kr.co.belrolor.ebook.data.remote.model.calendar.EbookOrderList
import kr.co.belrolor.ebook.data.remote.repository.RemoteApiRepository
import org.joda.time.DateTime
import util.buildQueryString
import app.background.CommonUtils.getDeviceId

class EbookCalendarDataViewModel(application: Application) :
    AndroidViewModel(application) {
    val appContext =
        getApplication<Application>().applicationContext

    val loading = MutableLiveData<ArrayList<EbookCalendarHistoryList>?>()
    var calendarData = MutableLiveData<ArrayList<EbookCalendarHistoryList>>()
    var monthReadingData = MutableLiveData<ArrayList<EbookOrderList>>()

    var dailyReadingData = MutableLiveData<EbookCalendarHistoryList>()

    /**
     * Read through getDateLabel keys, but cacheHistoryForDay writes it under the yyyyMMdd label of
     * CalendarDates.monthStart.
     */
    val historyByDate = HashMap<String, ArrayList<EbookCalendarHistoryList>>()
    val historyByWeek = HashMap<String, ArrayList<EbookCalendarHistoryList>>()
    val historyByMonth = HashMap<String, ArrayList<EbookCalendarHistoryList>>()
    val cachedSummaries = HashMap<String, ArrayList<EbookOrderList>>()

    val selectedHistoryByDate = HashMap<String, EbookCalendarHistoryList>()
    val shownDates = ArrayList<String>()

    var selectedIndex = -1

    /**
     * Returns an empty map both when no list is cached for the date's label and when the cached
     * list is empty. Otherwise it summarises a fresh copy, because buildDailySummaries sorts the
     * list it is given.
     */
    fun getDailySummaries(date: DateTime): HashMap<Int, CalendarEbookData> {
        return when (getHistoryByDate(date)?.isNotEmpty()) {
            true -> buildDailySummaries(getHistoryByDate(date)!!)
            else -> HashMap()
        }
    }

    /**
     * Always returns a new list, empty when the month label is absent, so the caller cannot
     * reorder historyByMonth through it.
     */
    fun getMonthHistory(date: DateTime): ArrayList<EbookCalendarHistoryList> {
        val result = ArrayList<EbookCalendarHistoryList>()

        if (historyByMonth.containsKey(getMonthLabel(date))) {
            result.addAll(historyByMonth[getMonthLabel(date)]!!)
        }

        return result
    }

    /**
     * Returns null when nothing is cached for the label and an empty list when an empty list was
     * cached. compareWithPreviousDay treats these two cases differently.
     */
    fun getHistoryByDate(target: DateTime): ArrayList<EbookCalendarHistoryList>? {
        val result = ArrayList<EbookCalendarHistoryList>()

        if (historyByDate.containsKey(getDateLabel(target))) {
            result.addAll(historyByDate[getDateLabel(target)]!!)
        } else {
            return null
        }

        return result
    }

    fun getWeekHistory(date: DateTime): ArrayList<EbookCalendarHistoryList> {
        val result = ArrayList<EbookCalendarHistoryList>()

        if (historyByWeek.containsKey(getDateLabel(date))) {
            result.addAll(historyByWeek[getDateLabel(date)]!!)
        }

        return result
    }

    /**
     * The query carries custKey, the device id, year and month. The work runs in a new
     * CoroutineScope on Dispatchers.IO, and that scope is passed on to CalendarDataFlow.run.
     */
    fun requestHistory(
        custKey: Int,
        year: Int,
        month: Int,
    ) {
        val queryStringParams = buildQueryString(
            hashMapOf(
                "custKey" to custKey,
                "deviceId" to getDeviceId(appContext),
                "year" to year,
                "month" to month
            )
        )

        val remoteApiRepository = RemoteApiRepository(appContext, null)
        CoroutineScope(Dispatchers.IO).launch {
            CalendarDataFlow(remoteApiRepository, queryStringParams, this@EbookCalendarDataViewModel).run(this)
        }
    }

    /**
     * With replayRequest set, it always requests but returns false. Otherwise it requests only
     * when the month-start label is missing from shownDates and calendarDay is not later than now.
     * Only that second path returns true.
     */
    fun requestHistoryIfNeeded(
        custKey: Int,
        calendarDay: DateTime,
        replayRequest: Boolean,
    ): Boolean {
        if (replayRequest) {
            requestHistory(custKey, calendarDay.year, calendarDay.monthOfYear)
        }
        else if (!shownDates.contains(SimpleDateFormat("yyyyMMdd").format(Timestamp(CalendarDates.monthStart(calendarDay).millis)))) {
            // Only request dates that are not in the future
            if (DateTime().millis >= calendarDay.millis) {
                requestHistory(custKey, calendarDay.year, calendarDay.monthOfYear)
                return true
            }
        }

        return false
    }

    /**
     * Every cached entry must have a non-null readingSecond, because the !! throws otherwise. A
     * missing or empty list gives 0.
     */
    fun getTotalReadingSeconds(date: DateTime): Int {
        val histories = getHistoryByDate(date)
        var result = 0

        if (histories != null && histories.isNotEmpty()) {
            histories.forEach {
                result += it.readingSecond!!
            }
        }

        return result
    }

    /**
     * One selection is kept per month-start label, and a later call for any day with the same
     * label replaces it.
     */
    fun setSelectedHistory(date: DateTime, data: EbookCalendarHistoryList) {
        selectedHistoryByDate[SimpleDateFormat("yyyyMMdd").format(Timestamp(CalendarDates.monthStart(date).millis))] = data
    }

    /**
     * Despite its name, this compares the list for calendarDay with the list one month earlier.
     * For example, 150s now against 100s before gives (150-100)/100 = 0.5, shown as "50% 증가". An
     * earlier total of 200s against 150s now gives -0.25, shown as "25% 감소".
     */
    fun compareWithPreviousDay(calendarDay: DateTime): String {
        val prevDay = getHistoryByDate(calendarDay)
        val diffDaysDayRate = getHistoryByDate(calendarDay.plusMonths(-1))

        // Needs a non-empty list for calendarDay and an existing list for calendarDay.plusMonths(-1).
        if (prevDay == null || prevDay.isEmpty() || diffDaysDayRate == null) {
            return "지난 달 대비 -"
        }

        // An empty or all-zero comparison list would mean dividing by zero.
        if (diffDaysDayRate.isEmpty() || totalReadingSeconds(diffDaysDayRate) == 0) {
            totalReadingSeconds(prevDay)

            return "지난 달 대비 -"
        }

        val totalSeconds = totalReadingSeconds(prevDay).toFloat()
        val diffTotalSecondsRate = totalReadingSeconds(diffDaysDayRate).toFloat()
        val diffTotalSeconds = (totalSeconds - diffTotalSecondsRate) / diffTotalSecondsRate

        // Equal totals give 0, which takes this branch and reads as "0% 증가".
        return if (diffTotalSeconds >= 0) {
            val sign = "지난 달 대비 "
            val value = "$sign${(diffTotalSeconds * 100).roundToInt()}% 증가"

            value
        }
        else {
            val sign = "지난 달 대비 "
            val value = "$sign${(-diffTotalSeconds * 100).roundToInt()}% 감소"

            value
        }
    }

    companion object {
        /**
         * Without refresh, the first list cached under a label wins, and later data for any date
         * with that label is ignored.
         */
        fun cacheHistoryForDay(
            viewModel: EbookCalendarDataViewModel,
            date: DateTime,
            data: ArrayList<EbookCalendarHistoryList>,
            refresh: Boolean,
        ) {
            if (refresh || !viewModel.historyByDate.containsKey(SimpleDateFormat("yyyyMMdd").format(Timestamp(CalendarDates.monthStart(date).millis)))) {
                viewModel.historyByDate[SimpleDateFormat("yyyyMMdd").format(Timestamp(CalendarDates.monthStart(date).millis))] = data
            }
        }

        /**
         * An empty list gives 0. Each entry needs a non-null readingSecond.
         */
        fun totalReadingSeconds(histories: ArrayList<EbookCalendarHistoryList>): Int {
            var result = 0

            histories.forEach {
                result += it.readingSecond!!
            }

            return result
        }

        /**
         * When the title contains "초", every word containing it is dropped, along with empty
         * words, and the rest are joined with single spaces. For example, "1분 30초" becomes "1분".
         */
        fun normalizeLabel(title: String): String {
            val words = title.split(" ").toTypedArray()
            val label = if (title.contains("초")) {
                var tempTitle = ""

                words.indices.forEach {
                    if (!words[it].contains("초") && words[it] != "") {
                        tempTitle += " " + words[it]
                    }
                }

                tempTitle.removePrefix(" ")
            } else {
                title
            }

            // If every word was dropped, as with "30초", the original title is returned with only a
            // leading space removed.
            if (label == "") {
                return title.removePrefix(" ")
            }

            return label
        }

        // Groups consecutive entries of the same day, keeping the longest-read entry of each day
        fun buildDailySummaries(dataList: ArrayList<EbookCalendarHistoryList>): HashMap<Int, CalendarEbookData> {
            val result = HashMap<Int, CalendarEbookData>()

            if (dataList.size > 0) {
                var totalCnt = 0
                var totalSeconds = 0L
                var lastData: EbookCalendarHistoryList? = null
                var lastDay = 1
                var maxSeconds = -1
                // sortBy is stable, so this second sort orders entries by date while keeping them
                // in ascending readingSecond order within each date. The caller's list is sorted
                // in place.
                dataList.sortBy { it.readingSecond }
                dataList.sortBy { it.date }

                for (data in dataList) {
                    val title = data.title
                    data.readingSecond!!
                    val stdDate = data.date!!.toString()
                    // data.date is turned into text and read as yyyyMMdd.
                    val stdDateTime = DateTime(SimpleDateFormat("yyyyMMdd").parse(stdDate)!!.time)
                    val stdDateString = SimpleDateFormat("yyyy년 MM월").format(Timestamp(stdDateTime.millis)) + " ${lastDay}일"
                    // targetDate shares stdDateTime's year and month but uses lastDay as its day.
                    // The comparison below is therefore in effect a check of whether this entry's
                    // day of month differs from the current group's day.
                    val targetDate = DateTime(SimpleDateFormat("yyyy년 MM월 dd일").parse(stdDateString)!!.time)
                    if (targetDate.year != stdDateTime.year ||
                        targetDate.monthOfYear != stdDateTime.monthOfYear ||
                        targetDate.dayOfMonth != stdDateTime.dayOfMonth) {
                        // maxSeconds is -1 only before the first group has started, so nothing is
                        // written on the first change of day.
                        if (maxSeconds != -1) {
                            val title = lastData!!.title!!
                            val date = DateTime(SimpleDateFormat("yyyyMMdd").parse(lastData.date!!.toString())!!.time)
                            val url = lastData.coverUrl

                            // The map is keyed by day of month. A later group with the same day
                            // number, from another month, would overwrite this entry.
                            result[lastDay] = CalendarEbookData(
                                title, date, lastDay,
                                url, totalCnt, totalSeconds
                            )
                        }

                        lastDay = stdDateTime.dayOfMonth

                        maxSeconds = data.readingSecond!!
                        totalSeconds = data.readingSecond!!.toLong()
                        totalCnt = 1
                        lastData = data
                    }
                    else {
                        totalCnt += 1
                        totalSeconds += data.readingSecond!!

                        // A strict comparison keeps the earliest of entries with equal
                        // readingSecond. In ascending order, this leaves the longest entry as
                        // lastData.
                        if (data.readingSecond!! > maxSeconds) {
                            maxSeconds = data.readingSecond!!
                            lastData = data
                        }
                    }
                }

                // This flushes the last group, which the loop never writes. For example, day-5
                // entries of 100s and 300s plus a day-6 entry of 50s give result[5] from the 300s
                // entry with count 2 and total 400, then result[6] with count 1 and total 50.
                val title = lastData!!.title!!
                val date = DateTime(SimpleDateFormat("yyyyMMdd").parse(lastData.date!!.toString())!!.time)
                val url = lastData.coverUrl

                result[lastDay] = CalendarEbookData(
                    title, date, lastDay,
                    url, totalCnt, totalSeconds
                )
            }

            return result
        }
    }
}
