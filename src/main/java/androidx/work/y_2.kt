/*
 * Runs one of four unrelated background tasks, chosen by kind, on whatever thread executes this
 * Runnable. The four generic fields carry each task's arguments, and each branch casts them to the
 * types it needs. Kind 0 runs a block inside an optional trace section and reports its outcome
 * through a LiveData and a future completer. Kind 1 uploads a zipped file, falling back to a
 * second file, and posts a result message to a Handler. Kind 2 fills a weekly reading chart
 * fragment, and any other kind moves books to a bookshelf and then posts a callback.
 */
package androidx.work

import android.app.Activity
import android.os.Handler
import android.os.Trace
import android.view.View
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.background.AppConstants
import app.book.query.BookDbSync
import app.book.query.BookInfoBundle
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garvirio.crema.module.db.DBHelper
import app.databinding.ChartLayoutBinding
import dateutil.CalendarDates
import failure.FailureRunnable
import message.MessageRunnable
import java.io.File
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kr.co.belrolor.ebook.cpviewer.adapter.MultiViewAdapter2
import kr.co.belrolor.ebook.data.remote.model.calendar.EbookCalendarHistoryList
import kr.co.belrolor.ebook.manager.EbookManager
import kr.co.belrolor.ebook.ui.calendar.CalendarEbookData
import kr.co.belrolor.ebook.ui.calendar.CalendarWeekFragment
import kr.co.belrolor.ebook.ui.calendar.EbookCalendarDataViewModel
import kr.co.belrolor.ebook.ui.calendar.WeekdayAxisFormatter

/**
 * The fields have no fixed meaning of their own; each branch decides what they hold, so a caller
 * passing the wrong types for its kind fails with a ClassCastException only when run executes.
 */
class y_2(
    @JvmField val first: Any?,
    @JvmField val text: Serializable?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val kind: Int,
) : Runnable {

    /**
     * Any kind other than 0, 1 or 2, including negative values, falls through to run3.
     */
    override fun run() {
        when (kind) {
            0 -> run0()
            1 -> run1()
            2 -> run2()
            else -> run3()
        }
    }

    // Runs the task inside an optional trace section and reports success or failure.
    private fun run0() {
        // In this branch, text is the trace section name, second is the work block, third receives
        // the operation state and fourth is the future completer.
        val str = text as String?
        val foregroundTask = second as (() -> Unit)?
        val liveBus: MutableLiveData<Operation.State>? = third as MutableLiveData<Operation.State>?
        val isenabled = fourth as CallbackToFutureAdapter.Completer<Operation.State.SUCCESS>?
        val futuresCompleter = first as Tracer
        // The enabled flag is read once, so ending the section in finally is decided by the same
        // answer that decided whether a section was begun.
        val isSkip = androidx.tracing.Trace.isEnabled()
        try {
            if (isSkip) {
                // The section name is required only when tracing is enabled; with tracing off, a
                // null name is never dereferenced.
                androidx.tracing.Trace.beginSection(str!!)
            }
            try {
                foregroundTask!!.invoke()
                // On success, the LiveData is posted first and the completer is set second.
                // postValue delivers asynchronously on the main thread, so observers may see
                // SUCCESS after the future has already completed.
                val bookPageLiveData: Operation.State.SUCCESS = Operation.SUCCESS
                liveBus!!.postValue(bookPageLiveData)
                isenabled!!.set(bookPageLiveData)
            } catch (e: Throwable) {
                // Any Throwable from the block, not only Exceptions, is wrapped in a FAILURE state
                // and also set as the future's exception.
                liveBus!!.postValue(Operation.State.FAILURE(e))
                isenabled!!.setException(e)
            }
        } finally {
            if (isSkip) {
                // Ends the section only when one was begun above, keeping begin and end calls
                // paired even when the block throws.
                Trace.endSection()
            }
        }
    }

    // Tries the first file, then the second one, and posts a message for the result code.
    private fun run1() {
        // In this branch, text is the string passed to each upload, first and second hold the two
        // candidate files, third is the Handler for results and fourth is the Activity.
        val str = text as String
        val objectRef = first as Ref.ObjectRef<*>
        val objectRef2 = second as Ref.ObjectRef<*>
        val handler = third as Handler
        val activity = fourth as Activity
        // The run block yields the exception from either phase. A completed upload attempt returns
        // from run1 directly, so the crash report and failure runnable below run only after an
        // exception.
        val e: Exception = run {
            val clientId: String
            val condition: File?
            try {
                val locale: Locale? = Locale.KOREA
                // The client id is a fourteen-digit local timestamp, from year down to second,
                // formatted with the Korean locale.
                val formatterBase = SimpleDateFormat("yyyyMMddHHmmss", locale)
                val num = System.currentTimeMillis()
                clientId = formatterBase.format(Date(num))
                condition = objectRef.element as File?
            } catch (e: Exception) {
                return@run e
            }
            var requestResultCode: String? = null
            try {
                if (condition != null) {
                    requestResultCode = EbookManager.uploadZippedFile(activity, str, condition, clientId)
                }
                if (requestResultCode == null) {
                    // The second file is tried only when the first file is null or its upload
                    // returned a null code.
                    val num2 = objectRef2.element as File?
                    if (num2 != null) {
                        requestResultCode = EbookManager.uploadZippedFile(activity, str, num2, clientId)
                    }
                }
                // Codes E1, E2 and E3 each map to their own resource id, any other non-null code
                // maps to a fallback id, and a null code maps to a separate id. A null code means
                // neither file produced a result.
                val i: Int = if (requestResultCode != null) {
                    when (requestResultCode) {
                        "E1" -> 2132018195
                        "E2" -> 2132018196
                        "E3" -> 2132018197
                        else -> 2132018194
                    }
                } else {
                    2132018198
                }
                // The message is posted through the Handler, so the UI work happens on the
                // Handler's thread rather than this one.
                handler.post(MessageRunnable(i, 2, activity))
                return
            } catch (e: Exception) {
                return@run e
            }
        }
        // The exception is recorded with Crashlytics, and then a failure runnable is posted
        // through the same Handler.
        FirebaseCrashlytics.getInstance().recordException(e)
        e.toString()
        val baseResult = AppConstants.BASE_CODE
        handler.post(FailureRunnable(activity, 3))
    }

    // Fills the weekly reading summary texts and the weekly bar chart.
    private fun run2() {
        // In this branch, first is the fragment, text and second are refs to this week's and last
        // week's histories, third is the list summed for the totals and fourth is the list
        // adapter.
        val isenabled = first as CalendarWeekFragment
        val recyclerView = (isenabled.binding as ChartLayoutBinding).list
        val manager = LinearLayoutManager(isenabled.requireContext(), RecyclerView.VERTICAL, false)
        recyclerView.setLayoutManager(manager)
        recyclerView.setAdapter(fourth as MultiViewAdapter2)
        (isenabled.binding as ChartLayoutBinding).scrollView.setVisibility(View.VISIBLE)
        (isenabled.binding as ChartLayoutBinding).chartContainer.setVisibility(View.GONE)
        val objectRef = text as Ref.ObjectRef<*>
        val arrayList = objectRef.element as ArrayList<*>
        val objectRef2 = second as Ref.ObjectRef<*>
        val arrayList2 = objectRef2.element as ArrayList<*>
        val binding = (isenabled.binding as ChartLayoutBinding).emptyText
        val totalViewModel = isenabled.calendarViewModel
        val chartLayoutBinding3 = third as ArrayList<*>
        // Any history item with a null readingSecond throws here through the not-null assertion.
        var totalSeconds = 0
        for (item in chartLayoutBinding3) {
            totalSeconds += (item as EbookCalendarHistoryList).readingSecond!!
        }
        val dateResult = EbookCalendarDataViewModel.normalizeLabel(CalendarDates.formatDuration(totalSeconds))
        binding.setText("총 $dateResult")
        val binding4 = (isenabled.binding as ChartLayoutBinding).title
        val weekMonthRange: String
        // An empty current week gives a blank title, and an empty previous week gives the dash
        // form. Otherwise the title shows the relative change: 3600 seconds against 2400 gives
        // 1200/2400 = 0.5, shown as 50% increase. A previous total of zero gives Infinity or NaN,
        // which is not finite, so the dash form is shown.
        if (arrayList.isNotEmpty()) {
            if (arrayList2.isEmpty()) {
                weekMonthRange = "지난 주 대비 -"
            } else {
                val calendarViewModel = isenabled.calendarViewModel
                val pushUpDown = EbookCalendarDataViewModel.totalReadingSeconds(arrayList as ArrayList<EbookCalendarHistoryList>)
                val calendarViewModel2 = isenabled.calendarViewModel
                val arrayList4 = EbookCalendarDataViewModel.totalReadingSeconds(arrayList2 as ArrayList<EbookCalendarHistoryList>)
                val calendarViewModel3 = pushUpDown - arrayList4
                val minutes2 = calendarViewModel3.toFloat() / arrayList4
                weekMonthRange = if (!minutes2.isFinite()) {
                    "지난 주 대비 -"
                } else if (minutes2 >= 0.0f) {
                    "지난 주 대비 " + (minutes2 * 100).roundToInt() + "% 증가"
                } else {
                    "지난 주 대비 " + (-minutes2 * 100).roundToInt() + "% 감소"
                }
            }
        } else {
            weekMonthRange = ""
        }
        binding4.setText(weekMonthRange)
        val binding6 = (isenabled.binding as ChartLayoutBinding).caption
        val calendarViewModel4 = isenabled.calendarViewModel
        var mTotalReadSum = 0
        if (chartLayoutBinding3.isNotEmpty()) {
            val iterator = chartLayoutBinding3.iterator()
            while (iterator.hasNext()) {
                val i5 = (iterator.next() as EbookCalendarHistoryList).readingSecond
                mTotalReadSum += i5!!
            }
        }
        // The caption shows the daily average over a fixed seven days, using integer division:
        // 10000 seconds becomes 1428.
        val dateResult2 = EbookCalendarDataViewModel.normalizeLabel(CalendarDates.formatDuration(mTotalReadSum / 7))
        binding6.setText(dateResult2)
        val arrayList6 = objectRef.element as ArrayList<EbookCalendarHistoryList>
        var emitter2 = 0L
        // anchorMillis is reset and then used as the running maximum bar height in minutes, which
        // later becomes both axes' maximum.
        isenabled.anchorMillis = 0L
        val calendarViewModel5 = isenabled.calendarViewModel
        val map = EbookCalendarDataViewModel.buildDailySummaries(arrayList6)
        // Re-key the daily summaries by zero-based day of the week.
        val weeklyAxisFormatterBase = HashMap<Int, CalendarEbookData>()
        // Each summary is re-keyed by dayOfWeek minus one. If two summaries share a weekday, the
        // later one in iteration order replaces the earlier.
        val iter = map.entries.iterator()
        while (iter.hasNext()) {
            val mapEntry = iter.next()
            val num3 = mapEntry.key
            val calendarEbookData = mapEntry.value
            val mapEntry2 = map[num3]
            val i2 = mapEntry2!!.dateTime.dayOfWeek - 1
            weeklyAxisFormatterBase[i2] = calendarEbookData
        }
        val arrayList7 = ArrayList<BarEntry>()
        // Bar heights are whole minutes, truncated: 150 seconds gives 2. Days with no summary get
        // a zero bar, and the maximum check reuses the previous value for them, which leaves the
        // maximum unchanged.
        for (i6 in 0..isenabled.daysPerWeek - 1) {
            val emitter: BarEntry
            if (weeklyAxisFormatterBase.containsKey(i6)) {
                val mapEntry11 = weeklyAxisFormatterBase[i6]
                emitter2 = (mapEntry11!!.totalReadTime / 60).toLong()
                emitter = BarEntry(i6.toFloat(), emitter2.toFloat())
            } else {
                emitter = BarEntry(i6.toFloat(), 0.0f)
            }
            if (isenabled.anchorMillis < emitter2) {
                isenabled.anchorMillis = emitter2
            }
            arrayList7.add(emitter)
        }
        val barDataSet = BarDataSet(arrayList7, "")
        isenabled.context
        // The single bar colour depends on whether e-ink mode is on.
        val gradientLeft = if (android.support.v4.media.EbookUtils.isEinkMode()) {
            val context11 = isenabled.requireContext()
            context11.getColor(2131099759)
        } else {
            val context12 = isenabled.requireContext()
            context12.getColor(2131099853)
        }
        // The colour list is guaranteed non-null before it is cleared, so every bar ends up in the
        // one colour.
        if (barDataSet.colors == null) {
            barDataSet.colors = ArrayList()
        }
        barDataSet.colors.clear()
        barDataSet.colors.add(gradientLeft)
        barDataSet.setDrawValues(false)
        val arrayOfData = arrayOf(barDataSet)
        val p1 = BarData(*arrayOfData)
        // Each bar takes half of one x unit, leaving gaps between the days.
        p1.barWidth = 0.5f
        val barChart = (isenabled.binding as ChartLayoutBinding).chart
        barChart.setData(p1)
        // After new data is set, the chart must be notified and invalidated to recompute its
        // bounds and redraw.
        barChart.notifyDataSetChanged()
        barChart.invalidate()
        val weeklyChart = (isenabled.binding as ChartLayoutBinding).chart
        weeklyChart.setDescription(null)
        weeklyChart.setExtraBottomOffset((10f))
        weeklyChart.axisRight.isEnabled = (true)
        weeklyChart.axisLeft.isEnabled = (true)
        // Both axes top out at the tallest bar, so that bar fills the chart height. When every bar
        // is zero, the maximum is zero as well.
        weeklyChart.axisRight.axisMaximum = isenabled.anchorMillis.toFloat()
        weeklyChart.axisLeft.axisMaximum = isenabled.anchorMillis.toFloat()
        weeklyChart.setDrawBarShadow(false)
        weeklyChart.setPinchZoom(false)
        weeklyChart.setTouchEnabled(false)
        weeklyChart.setDrawGridBackground(false)
        weeklyChart.setFitBars(true)
        val binding15 = weeklyChart.getLegend()
        binding15.setTextSize(15.0f)
        binding15.setForm(Legend.LegendForm.LINE)
        binding15.verticalAlignment = (Legend.LegendVerticalAlignment.TOP)
        binding15.horizontalAlignment = (Legend.LegendHorizontalAlignment.CENTER)
        binding15.orientation = (Legend.LegendOrientation.HORIZONTAL)
        // The legend is styled but then disabled, so it is not drawn.
        binding15.isEnabled = false
        binding15.isWordWrapEnabled = (true)
        val weekdayAxisFormatterBase = WeekdayAxisFormatter()
        val leftAxis2xAxis = weeklyChart.getXAxis()
        leftAxis2xAxis.setTextSize(14.0f)
        leftAxis2xAxis.position = (XAxis.XAxisPosition.BOTTOM)
        val context6 = isenabled.requireContext()
        leftAxis2xAxis.textColor = context6.getColor(2131099855)
        // The x labels come from WeekdayAxisFormatter, applied to the bar x positions 0 up to
        // daysPerWeek minus one.
        leftAxis2xAxis.valueFormatter = weekdayAxisFormatterBase
        leftAxis2xAxis.setDrawAxisLine(false)
        val rightAxisAxis = weeklyChart.getAxisRight()
        rightAxisAxis.setTextSize(14.0f)
        rightAxisAxis.axisMinimum = 0.0f
        val context7 = isenabled.requireContext()
        rightAxisAxis.textColor = context7.getColor(2131099768)
        // Forcing three labels spaces them evenly from the minimum of 0 up to the maximum.
        rightAxisAxis.setLabelCount(3, true)
        rightAxisAxis.setDrawAxisLine(true)
        rightAxisAxis.setDrawGridLines(false)
        // The left axis gets the same range as the right axis but draws no line, grid or labels.
        val optional = weeklyChart.getAxisLeft()
        optional.axisMinimum = 0.0f
        optional.setDrawAxisLine(false)
        optional.setDrawGridLines(false)
        optional.setDrawLabels(false)
    }

    // Moves every book of the list to the given bookshelf, then posts the callback.
    private fun run3() {
        // In this branch, first is the book list, text is the shelf id, second is the activity for
        // DBHelper, third is the Handler and fourth is the callback.
        val obj: ArrayList<BookInfoBundle> = first as ArrayList<BookInfoBundle>
        for (bundleShelf2 in obj) {
            val booklist = bundleShelf2.purchaseRecord
            booklist.title
            booklist.isBundleChild
            val baseResult = AppConstants.BASE_CODE
            val child = bundleShelf2.bookInfoRecord
            val bookshelfId = text as String?
            child.bookshelfId = bookshelfId.orEmpty()
            // Only purchased books are also updated through DBHelper, keyed by item id and bundle
            // code. Every book's info record is then updated through the record DAO.
            if (booklist.isPurchaseBook) {
                val book_f = second as FragmentActivity?
                val booklist2 = DBHelper.getInstance(book_f)
                val bundleCode = booklist.bundleCode
                val itemId = child.itemId
                booklist2.bookshelfItemUpdate(itemId, bundleCode, bookshelfId)
            }
            BookDbSync.bookInfoDatabase.recordDao().updateBookInfoRecord(child)
        }
        val handler = third as Handler
        val runnable = fourth as Runnable?
        handler.post(runnable)
    }

    /**
     * Builds a kind 1 task by placing the arguments where run1 reads them: the first ref goes to
     * first, the string to text, the second ref to second, the handler to third and the activity
     * to fourth.
     */
    constructor(
        objectRef: Ref.ObjectRef<*>,
        objectRef2: Ref.ObjectRef<*>,
        handler: Handler,
        activity: Activity,
        str: String,
    ) : this(objectRef, str, objectRef2, handler, activity, 1)

}
