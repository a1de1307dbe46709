/*
 * Shows a reading calendar in two modes, month and week, on a ViewPager2 whose adapter is rebuilt
 * around a base time every time the view or the period changes. Swiping off the centre page moves
 * that base by one month or one week and rebuilds the pager. Month mode also fills a statistics
 * panel with a bar chart of daily reading, totals, averages, counts, a highlight sum, a progress
 * ring and a list of read books. isMonthMode decides which of todayMillis or selectedMonthMillis
 * getSelectedTime returns, and the view model's monthData and weekData are set before each
 * rebuild. onCreate seeds the times, onViewCreated builds the header, tabs, pager and listeners,
 * and onResume clears orphaned pages and then redraws the current mode.
 */
package kr.co.belrolor.ebook.ui.calendar

import android.app.AlertDialog
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2

import coil.load

import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.google.android.material.tabs.TabLayout

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.remote.model.calendar.EbookCalendarHistoryList
import kr.co.belrolor.ebook.manager.ReadingManager
import kr.co.belrolor.ebook.ui.adapter.CalendarPagerAdapter
import kr.co.belrolor.ebook.ui.calendar.HistoryItemClickHandler
import kr.co.belrolor.ebook.ui.adapter.OrderHistoryAdapter
import kr.co.belrolor.ebook.ui.module.XBaseFragment
import kr.co.belrolor.ebook.ui.purchase.PurchaseUtil
import kr.co.belrolor.ebook.ui.viewer.BookOpener
import kr.co.belrolor.lib.ui.Alert
import kr.co.belrolor.lib.ui.NetworkUtil
import android.support.v4.media.EbookUtils

import chart.XAxisValueFormatter
import app.book.query.BookDbSync
import app.databinding.MainTabsBinding
import dateutil.CalendarDates
import image.ImageUrlResizer
import app.background.CommonUtils

import org.joda.time.DateTime

class CalendarMainFragment : XBaseFragment<ViewBinding>() {

    /**
     * Scoped to the activity, so this state outlives a recreated fragment and is shared with other
     * fragments of the same activity; monthData and weekData are set here before each rebuild.
     */
    private val calendarViewModel: CalendarMainViewModel by activityViewModels()
    /**
     * Also activity-scoped; it supplies the history lists, daily summaries and totals that
     * updateMonthReport reads, and it is handed out to other classes through getReadingViewModel.
     */
    private val readingViewModel: EbookCalendarDataViewModel by activityViewModels()

    /**
     * Base time for month mode, returned by getSelectedTime while isMonthMode is true; onCreate
     * sets it to the current instant.
     */
    var todayMillis: Long = 0
    /**
     * Base time for week mode; updateTitle overwrites it with the start of the shown week, so
     * later week moves step from that start.
     */
    var selectedMonthMillis: Long = 0
    private lateinit var calendarReadBookMonthlyAdapter: OrderHistoryAdapter // 한달 동안 읽었던 책들
    private lateinit var calendarAdapter: CalendarPagerAdapter
    private lateinit var calendarWeekAdapter: CalendarPagerAdapter
    /**
     * Exposed as a plain field to Java callers; it picks the branch in getSelectedTime,
     * moveCalendar, updateTitle, onResume and the result listeners.
     */
    @JvmField var isMonthMode = true
    /**
     * Stays -1 until onCreate stores the number of days in the current month, for example 30 for a
     * 30-day month.
     */
    var daysInMonth = -1
    /**
     * Tallest bar of the month chart, in the same units as the bars (totalReadTime divided by 60);
     * both y axes take it as their maximum, and it is reset to 0 on each report.
     */
    private var maxReadingSecond: Long = 0
    var loadingDialog: AlertDialog? = null
    var selectedIndex = -1
    val START_DATE = 20191101
    /**
     * Filled from the arguments; "reportWeek" opens the week tab, and any other non-empty value
     * opens the month tab.
     */
    private var calendarType = ""

    /**
     * Inflated as MainTabsBinding but typed as ViewBinding, which is why every access below casts
     * binding.
     */
    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding = MainTabsBinding.inflate(inflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        todayMillis = DateTime().millis
        daysInMonth = DateTime(todayMillis).dayOfMonth().maximumValue
        selectedMonthMillis = DateTime().millis
        // Seeding both values means the observers registered in onViewCreated receive the current
        // time at once, because LiveData hands its latest value to a new observer.
        calendarViewModel.monthData.value = todayMillis
        calendarViewModel.weekData.value = selectedMonthMillis
        isBottomTabNavigated = true

        // calendarType changes only when the argument is present; otherwise it stays empty and no
        // tab is forced in onViewCreated.
        if (arguments != null && arguments?.getSerializable("calendarType") != null) {
            calendarType = arguments?.getString("calendarType").toString()
        }
    }

    override fun onResume() {
        super.onResume()
        // The adapter swapped in below builds its own pages. A page that the pager restored into the
        // adapter it drops (after a recreate) and never placed would stay behind, alive with no cells.
        childFragmentManager.beginTransaction().apply {
            // commitNow runs these removals synchronously, so they are done before showMonthView
            // or showWeekView swaps in a fresh adapter below.
            childFragmentManager.fragments.filter { it.view?.parent == null }.forEach { remove(it) }
        }.commitNow()
        // Redraws with the mode that was active before the pause; the base time comes from
        // getSelectedTime.
        if(isMonthMode)
            showMonthView(getSelectedTime())
        else {
            (binding as MainTabsBinding).tabBar.selectTab((binding as MainTabsBinding).tabBar.getTabAt(1))
            // Selecting tab 1 keeps the tab bar in step with isMonthMode; if that tab was not yet
            // selected, its listener also calls showWeekView. With add set to true, a base on
            // today's date steps back one week.
            showWeekView(getSelectedTime(), true)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a network the fragment leaves at once, before any header, tab or pager setup
        // runs.
        if(!NetworkUtil.isNetworkAvailableDefaultToast(requireActivity())){
            findNavController().popBackStack()
            return
        }

        for (i in 1..7) { // 월요일부터 일요일까지
            val tv = TextView(context).apply {
                // i % 7 turns 7 into 0, so the row runs Monday to Sunday with Sunday last.
                val dayOfWeekIndex = i % 7 // 1 = 월요일, ..., 0 = 일요일
                val dayOfWeekText = when (dayOfWeekIndex) {
                    0 -> "일"     // Sunday
                    2 -> "화"    // Tuesday
                    3 -> "수"    // Wednesday
                    4 -> "목"   // Thursday
                    5 -> "금"     // Friday
                    6 -> "토"    // Saturday
                    else -> "월" // Monday
                }

                text = dayOfWeekText
                setTextColor(requireContext().getColor(R.color.main_color_txt))
                gravity = Gravity.CENTER
                // Zero width with weight 1 makes the seven labels share the container width
                // equally.
                layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
            }
            (binding as MainTabsBinding).toolbarContainer.addView(tv)
        }

        // When the login check returns false, the fragment is popped and nothing else is set up.
        if(!(activity as MainActivity).setLoginCheckAndMove(false, R.id.action_bottom_menu_to_fragment_calendar_main)) {
            findNavController().popBackStack()
            return
        }

        if (NetworkUtil.isNetworkAvailable(requireContext())) {
            // Reading sync starts only when a network is available; the earlier check already left
            // the screen without one.
            ReadingManager.startReadingSync(activity, null, -1, false)
        }

        try {
            // A new callback object is built for every emission; the second argument is 1 for
            // month data and 0 for week data.
            calendarViewModel.monthData.observe(viewLifecycleOwner) { CalendarMainFragmentCallback(this, 1)(it) }
            calendarViewModel.weekData.observe(viewLifecycleOwner) { millis ->
                CalendarMainFragmentCallback(this, 0)(millis)
            }

            readingViewModel.apply {
                // Inside apply, this is readingViewModel, so the callback receives both the
                // fragment and the view model.
                loading.observe(viewLifecycleOwner) { CalendarMainBookListCallback(this@CalendarMainFragment, this)(it) }

                // Every change to the daily reading data rebuilds the month report.
                dailyReadingData.observe(viewLifecycleOwner) {
                    updateMonthReport()
                }
            }

            // This result arrives through the activity's fragment manager; the bundle carries a
            // time in milliseconds, and week mode ignores 0.
            requireActivity().supportFragmentManager.setFragmentResultListener("select_page",
                viewLifecycleOwner) { _, bundle -> val value = bundle.getLong("bundle_key")
                if(isMonthMode)
                    showMonthView(value)
                else{
                    if(value != 0L)
                        showWeekView(value, true)
                }
            }

        } catch (e: Exception){ e.message }

        (binding as MainTabsBinding).toolbarContainer.layoutParams.width = CommonUtils.screenWidth()
        (binding as MainTabsBinding).pager.layoutParams.width = CommonUtils.screenWidth()
        (binding as MainTabsBinding).statisticsPanel.summaryBar.layoutParams.width = CommonUtils.screenWidth()

        val tabBar = (binding as MainTabsBinding).tabBar
        // 탭 추가 함수
        fun addTab(id: Int) {
            val newTab = (binding as MainTabsBinding).tabBar.newTab()
            newTab.setText(id)
            tabBar.addTab(newTab)
        }

        addTab(R.string.action_bottom_menu_calendar)
        addTab(R.string.action_bottom_menu_calendar_week)

        // Fixed mode spreads the two tabs across the bar, and the first tab starts in bold.
        tabBar.tabMode = TabLayout.MODE_FIXED
        highlightTab(0)

        // Position 0 switches to month mode and position 1 to week mode; re-tapping the current
        // tab does nothing, since onTabReselected is empty.
        tabBar.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                highlightTab(tab.position)  // 탭 선택시 해당 탭 강조
                when (tab.position) {
                    0 -> {
                        isMonthMode = true
                        showMonthView(getSelectedTime())
                    }
                    1 -> {
                        isMonthMode = false
                        showWeekView(getSelectedTime(), true)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // Built with the month constructor, because isMonthMode starts true and getSelectedTime
        // returns todayMillis.
        calendarAdapter = CalendarPagerAdapter(getSelectedTime(), this)

        (binding as MainTabsBinding).pager.apply {
            adapter = calendarAdapter
            // Starting at the centre of the Int range, page 1073741823, lets the user swipe either
            // way; every rebuild returns to this page.
            setCurrentItem(Integer.MAX_VALUE / 2, false)
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Any page left of the centre moves back and any page right of it moves forward;
                // the move rebuilds the adapter and recentres, so each swipe counts as one step.
                override fun onPageSelected(position: Int) {
                    // 가운데 페이지 기준으로 이전/다음 이동
                    // The move swaps the pager's adapter, whose page callback is registered on
                    // this pager: it runs after the pager has finished telling its callbacks.
                    if (position < Integer.MAX_VALUE / 2)
                        post { moveCalendar("prev") }
                    else if (position > Integer.MAX_VALUE / 2)
                        post { moveCalendar("next") }
                }
            })
        }

        // A child page can ask for every page to be rebound without rebuilding the adapter.
        childFragmentManager.setFragmentResultListener("reload_page",
            viewLifecycleOwner) { _, bundle -> val value = bundle.getBoolean("reload")
            if(value)
                calendarAdapter.notifyItemRangeChanged(0, calendarAdapter.itemCount)
        }

        // A child page can ask for a full redraw of the current mode followed by a new month
        // report.
        childFragmentManager.setFragmentResultListener("update_calendar_report",
            viewLifecycleOwner) { _, bundle -> val value = bundle.getBoolean("reload")
            if(value) {
                if (isMonthMode) {
                    showMonthView(getSelectedTime())
                } else {
                    showWeekView(getSelectedTime(), true)
                }

                updateMonthReport()
            }
        }

        // 이벤트 핸들러
        (binding as MainTabsBinding).shareButton.setOnClickListener {
            // The share button only shows a notice.
            Alert.OK(requireContext(), "공유하기 준비중 입니다.")
        }
        (binding as MainTabsBinding).backButton.setOnClickListener { findNavController().popBackStack() }
        (binding as MainTabsBinding).pageTitle.setOnClickListener(CalendarMainClickListener(this, 0))

        // Selecting tab 1 triggers the tab listener and switches to week mode; tab 0 is already
        // selected, so choosing it changes nothing.
        if(calendarType != "") {

            var tab = (binding as MainTabsBinding).tabBar.getTabAt(0)

            if(calendarType == "reportWeek") {
                tab = (binding as MainTabsBinding).tabBar.getTabAt(1)
            }
            (binding as MainTabsBinding).tabBar.selectTab(tab)

        }

        (binding as MainTabsBinding).statisticsPanel.leftCard.setOnClickListener(CalendarMainClickListener(this, 1))
    }

    /**
     * Returns the base time of the current mode: todayMillis for month mode, selectedMonthMillis
     * for week mode.
     */
    fun getSelectedTime(): Long{
        if(isMonthMode)
            return todayMillis
        else
            return selectedMonthMillis
    }

    /**
     * Any direction other than "prev" moves forward. Joda clamps month steps, so 31 March minus
     * one month gives the last day of February. Week moves pass add as false, so no step back for
     * today is applied.
     */
    fun moveCalendar(direction: String) {
        if (direction.equals("prev")) {
            if (isMonthMode) {
                showMonthView(DateTime(getSelectedTime()).plusMonths(-1).millis)
                return
            }
            showWeekView(DateTime(getSelectedTime()).plusWeeks(-1).millis, false)
            return
        }
        if (isMonthMode) {
            showMonthView(DateTime(getSelectedTime()).plusMonths(1).millis)
            return
        }
        showWeekView(DateTime(getSelectedTime()).plusWeeks(1).millis, false)
    }

    /**
     * A null millis makes Joda use the current instant. Week titles show the year, the month and
     * the week number of the week's start.
     */
    fun updateTitle(millis: Long?) {
        if (isMonthMode) {
            (binding as MainTabsBinding).pageTitle.text = DateTime(millis).toString("yyyy년 M월")
            return
        }
        val weekStart = CalendarDates.startOfWeek(DateTime(millis))
        // Storing the week start makes getSelectedTime in week mode return the start of the shown
        // week.
        selectedMonthMillis = weekStart.millis
        (binding as MainTabsBinding).pageTitle.text =
            DateTime(weekStart).toString("yyyy년 M월 ${CalendarDates.weekOfMonth(DateTime(weekStart))}주")
    }

    fun highlightTab(position: Int) {
        // The first child of the TabLayout is the strip that holds one view per tab.
        val tabStrip = (binding as MainTabsBinding).tabBar.getChildAt(0) as ViewGroup
        try{
            for (i in 0 until tabStrip.childCount) {
                val tab = tabStrip.getChildAt(i)
                // This expects the label at index 1 of each tab view; when that cast fails, the
                // catch branch tries a FrameLayout at index 1 that wraps the label.
                val textView = (tab as LinearLayout).getChildAt(1) as TextView

                if (i == position) {
                    textView.setTypeface(null, Typeface.BOLD)
                } else {
                    textView.setTypeface(null, Typeface.NORMAL)
                }
            }
        }catch (e: Exception){
            for (i in 0 until tabStrip.childCount) {
                val tab = tabStrip.getChildAt(i)
                val textView = (((tab as LinearLayout).getChildAt(1) as FrameLayout).getChildAt(0) as TextView)

                if (i == position) {
                    textView.setTypeface(null, Typeface.BOLD)
                } else {
                    textView.setTypeface(null, Typeface.NORMAL)
                }
            }
        }
    }

    /**
     * Scrolls to the top, shows the weekday header and statistics panel, and rebuilds the pager
     * from getSelectedTime rather than from baseMillis; swiping is allowed.
     */
    fun showMonthView(baseMillis: Long) {
        calendarViewModel.monthData.value = baseMillis
        (binding as MainTabsBinding).scrollContainer.scrollTo(0, 0)

        (binding as MainTabsBinding).toolbarContainer.visibility = View.VISIBLE
        (binding as MainTabsBinding).statisticsPanel.root.visibility = View.VISIBLE

        calendarAdapter = CalendarPagerAdapter(getSelectedTime(), this)
        (binding as MainTabsBinding).pager.apply {
            adapter = calendarAdapter
            setCurrentItem(Integer.MAX_VALUE / 2, false)
            isUserInputEnabled = true
        }
    }

    /**
     * When add is true and baseMillis falls on today's date, the week shown is the previous one;
     * for example, a Wednesday base moves to the Wednesday before it.
     */
    fun showWeekView(baseMillis: Long, add: Boolean) {
        var millis = baseMillis
        if(add){
            if(CalendarDates.isSameDate(DateTime(baseMillis), DateTime())){
                // 현재 주인 경우 한 주 전으로 이동
                val pLusWeek = DateTime(baseMillis).plusWeeks(-1).millis
                millis = pLusWeek
            }
        }

        calendarViewModel.weekData.value = millis
        (binding as MainTabsBinding).scrollContainer.scrollTo(0, 0)

        (binding as MainTabsBinding).toolbarContainer.visibility = View.GONE
        (binding as MainTabsBinding).statisticsPanel.root.visibility = View.GONE

        // Week mode uses the other constructor and sets baseMillis after construction; the
        // adjusted millis is also what weekData receives.
        calendarWeekAdapter = CalendarPagerAdapter(this).apply {
            this.baseMillis = millis
        }
        val adapter = calendarWeekAdapter
        (binding as MainTabsBinding).pager.apply {
            this.adapter = adapter
            setCurrentItem(Integer.MAX_VALUE / 2, false)
            // Swiping is disabled in week mode, so the page-change callback does not move weeks
            // from user swipes.
            isUserInputEnabled = false
        }
    }

    /**
     * Fills the featured-book card: the cover, then either the book's title, reading time and
     * highlight count, or fixed notices when the item has no date. valueOne always takes the view
     * model's comparison for the selected time.
     */
    fun showBookDetail(mCurrentSelectedItem: EbookCalendarHistoryList) {
        with((binding as MainTabsBinding).statisticsPanel) {
            val coverUrl = mCurrentSelectedItem.coverUrl
            if (coverUrl != null) {
                // The cover is requested through ImageUrlResizer with 400 and true; the
                // placeholder cover is shown while loading and on error.
                val resizedUrl = ImageUrlResizer.resize(coverUrl, 400, true)
                backIcon.load(resizedUrl) {
                    // The display state is refreshed each time a cover request is built.
                    CommonUtils.displayState = CommonUtils.getDisplayState(requireContext())
                    placeholder(R.drawable.img_cover)
                    error(R.drawable.img_cover)
                }
            } else {
                backIcon.load(R.drawable.img_cover)
            }

            val date = mCurrentSelectedItem.date
            if(date != null) {
                subtitleText.text = mCurrentSelectedItem.title
                titleText.text = resources.getString(R.string.history_reading_time) + " "+ CalendarDates.formatDuration( mCurrentSelectedItem.readingSecond!!)
                progressLabel.text = resources.getString(R.string.history_lazy_reader) + " "+ mCurrentSelectedItem.highlightCount + "개"

            } else {
                subtitleText.text =  "대표 도서 정보가 없습니다."
                titleText.text = "독서 시간 정보가 없습니다."
                progressLabel.text = "하이라이트 정보가 없습니다."
            }

            valueOne.text = readingViewModel.compareWithPreviousDay(DateTime(getSelectedTime()))
        }
    }

    /** A row of the month's read books: the book opens if it is stored, else its purchase page is offered. */
    fun openHistoryItem(historyItem: EbookCalendarHistoryList) {
        // The stored-book lookup runs on the IO dispatcher; opening the book or offering the
        // purchase then runs on the main dispatcher. The item id is passed as a String both times.
        CoroutineScope(Dispatchers.IO).launch {
            val dao = BookDbSync.bookInfoDatabase.recordDao()
            val contentItem = dao.getBookInfoItemId(historyItem.itemId.toString())

            CoroutineScope(Dispatchers.Main).launch {
                if (contentItem != null)
                    BookOpener.openBook(mActivity, contentItem, false)
                else {
                    activity?.let { PurchaseUtil.showPurchaseConfirm(it, historyItem.itemId.toString(),false) }
                }
            }
        }
    }

    /**
     * Java callers see this accessor as readingViewModelOf.
     */
    @JvmName("readingViewModelOf")
    fun getReadingViewModel(): EbookCalendarDataViewModel = readingViewModel

    // 월 요약 ===================================================================================
    fun updateMonthReport(){
        if(CalendarDates.shouldShowReport(getSelectedTime(), true)) {
            val viewModel = readingViewModel
            val date = getSelectedTime()
            val list = viewModel.getHistoryByDate(DateTime(date))

            if(list != null && !list.isEmpty()){

                // 이달의 독서 활동 박스의 ui
                with((binding as MainTabsBinding).statisticsPanel) {
                    summaryBar.visibility = View.VISIBLE
                    rightCard.visibility = View.GONE
                }
                // 해당 월의 일수
                val property = DateTime(getSelectedTime()).dayOfMonth()
                // Becomes the number of days in the selected month, for example 31 for January; it
                // is both the bar count and the divisor of the daily average.
                viewModel.selectedIndex = property.maximumValue


                val time = DateTime(getSelectedTime())
                var mCurrentSelectedItem = EbookCalendarHistoryList()

                // The featured book is looked up by the selected time's date key; without a match,
                // a fresh EbookCalendarHistoryList() goes to showBookDetail.
                if(viewModel.selectedHistoryByDate.containsKey(CalendarDates.toDateKey(time))){
                    mCurrentSelectedItem = viewModel.selectedHistoryByDate[CalendarDates.toDateKey(time)]!!
                }

                val monthActiveDays = viewModel.selectedIndex // 요약 정보 만들기위한 값
                // Changes only on days that have data, so comparing it with maxReadingSecond after
                // each day yields the largest value among the days with data.
                var dayOfMonth = 0L

                maxReadingSecond = 0

                val map = viewModel.getDailySummaries(DateTime(getSelectedTime()))
                if (!map.isEmpty()) {

                    val lineValues = mutableListOf<BarEntry>()

                    // 날짜를 기준으로 데이터 추출
                    for (i in 1..<(monthActiveDays + 1)) {

                        val lineEntry: BarEntry
                        if (map.containsKey(i)) { // 동일한 날짜가 있는 경우
                            val item = map[i]
                            // Total read time divided by 60 becomes the bar height, so 600 turns
                            // into a bar of 10.
                            val readingSecond = (item!!.totalReadTime / 60)
                            dayOfMonth = readingSecond.toLong()
                            lineEntry = BarEntry(i.toFloat(), readingSecond.toFloat())

                        } else {
                            lineEntry = BarEntry(i.toFloat(), 0f)
                        }

                        if(maxReadingSecond < dayOfMonth)
                            maxReadingSecond = dayOfMonth

                        lineValues.add(lineEntry)
                    }

                    val dataSet = BarDataSet(lineValues, "")
                    var color = 0
                    // E-ink mode uses its own bar colour.
                    if (!EbookUtils.isEinkMode()) {
                        color = requireContext().getColor(R.color.chart_blue)
                    } else {
                        color = requireContext().getColor(R.color.chart_blue_eink)
                    }

                    dataSet.setColor(color)
                    dataSet.setHighlightEnabled(false)

                    // 데이터셋을 BarData로 전달
                    val barData = BarData(dataSet)
                    // Each bar covers half of one x unit, leaving a gap between days.
                    barData.barWidth = 0.5f // 막대의 너비


                    // 차트 설정 및 데이터 업데이트
                    with((binding as MainTabsBinding).statisticsPanel) {

                        barChart.setData(barData)

                        barChart.run{
                            notifyDataSetChanged()
                            invalidate()
                        }
                    }

                }

                // The chart is configured even when the map is empty; maxReadingSecond then stays
                // 0, which caps both y axes at 0.
                with ((binding as MainTabsBinding).statisticsPanel.barChart) {

                    // 속성 설정 BarChart############################################################
                    description = null // 차트의 설명을 비활성화
                    setExtraBottomOffset(10f) // 하단의 추가 오프셋
                    axisRight.isEnabled = true // 오른쪽 축을 활성화
                    axisLeft.isEnabled = true // 왼쪽 축을 활성화

                    axisRight.axisMaximum = maxReadingSecond.toFloat()
                    axisLeft.axisMaximum = maxReadingSecond.toFloat()
                    setDrawBarShadow(false) // 막대 그림자를 비활성화
                    setPinchZoom(false) // 핀치 줌을 비활성화
                    setTouchEnabled(false) // 터치 인터랙션을 비활성화
                    setDrawGridBackground(false) // 그리드 배경을 비활성화

                    // 범례 Legend 설정
                    val legend = legend // 차트의 범례 가져오기
                    legend.setTextSize(15f) // 범례의 텍스트 크기 설정
                    legend.form = Legend.LegendForm.LINE // 범례의 예시 형태를 선으로 설정
                    legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP // 범례의 수직 위치를 상단으로 설정
                    legend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER// 범례의 가로 위치를 중앙으로 설정
                    legend.orientation = Legend.LegendOrientation.HORIZONTAL // 범례 항목을 가로로 배치
                    legend.setEnabled(false) // 범례를 비활성화
                    legend.isWordWrapEnabled = true // 범례의 텍스트가 너무 길면 자동으로 줄바꿈


                    val xAxisFormatter = XAxisValueFormatter(this@CalendarMainFragment)
                    //X축 설정############################################################
                    val xAxis = xAxis // 차트의 X축 가져오기
                    xAxis.setTextSize(14f)
                    // Padding the range by half a unit keeps the bars at 1 through the day count
                    // whole; 30 days give a range of 0.5 to 30.5.
                    xAxis.axisMinimum = 0.5f
                    xAxis.axisMaximum = (monthActiveDays.toFloat() + 0.5f)
                    xAxis.valueFormatter = xAxisFormatter // 그래프 하단의 날짜 표시
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM) // X축을 차트 하단에 위치시킵니다.
                    xAxis.setTextColor(requireContext().getColor(R.color.main_color_gray)) // X축 레이블 텍스트 색 수정
                    xAxis.setDrawAxisLine(false) // 축선 그리지 않음

                    // The label count is kept between 2 and 25, so a 31-day month shows 25 labels
                    // and a 1-day count would show 2.
                    var labeCount :Int = monthActiveDays
                    if(labeCount > 25)
                        labeCount = 25

                    if(labeCount < 2)
                        labeCount = 2

                    xAxis.labelCount = labeCount // x축 라벨 개수
                    xAxis.limitLines.clear() // 기존에 추가된 모든 제한선 제거


                    // invalidate()는 차트를 다시 그리게 함
                    invalidate()

                    //오른쪽 Y 축 설정 ############################################################
                    val rightAxis = axisRight // 차트의 오른쪽 축 가져오기
                    rightAxis.setTextSize(14f) // 축의 텍스트 크기 설정
                    rightAxis.axisMinimum = 0f // 축의 최소값을 설정
                    rightAxis.textColor = requireContext().getColor(R.color.red) // 오른쪽 축 레이블 텍스트 색 설정
                    // Forcing three labels puts them at 0, the middle and the maximum.
                    rightAxis.setLabelCount(3, true) // 축에 표시될 눈금의 개수를 강제로 설정
                    rightAxis.setDrawAxisLine(true) // 축의 선을 그리도록 설정
                    rightAxis.setDrawGridLines(false) // 축의 그리드 선을 그리지 않도록 설정


                    //왼쪽 Y 축 설정################################################################
                    val leftAxis = axisLeft // 차트의 왼쪽 축 가져오기
                    leftAxis.axisMinimum = 0f // 축의 최소값을 설정
                    leftAxis.setDrawAxisLine(false) // 축의 선을 그리지 않도록 설정
                    leftAxis.setDrawGridLines(false) // 축의 그리드 선을 그리지 않도록 설정
                    // The left axis keeps the same maximum but draws nothing, so only the right
                    // axis shows values.
                    leftAxis.setDrawLabels(false) // 축의 label을 그리지 않도록 설정

                }

                with((binding as MainTabsBinding).statisticsPanel) {
                    valueTwo.invalidate()
                    labelFour.invalidate()
                    labelFive.invalidate()
                    labelTwo.invalidate()
                    labelThree.invalidate()
                    labelOne.invalidate()
                    progressRing.invalidate()

                    // 일일 평균 독서 시간 (총 독서 시간 / 해당 달의 일수)
                    var readingSeconds = 0
                    val fourthList = viewModel.getHistoryByDate(DateTime(date))
                    if(fourthList!= null && !fourthList.isEmpty()) {
                        for (fourthItem in fourthList) {
                            readingSeconds += fourthItem.readingSecond!!
                        }
                    }
                    var dailyAverageRead = readingSeconds / viewModel.selectedIndex
                    var finalResultStr = CalendarDates.formatDuration(dailyAverageRead)

                    valueTwo.setText(EbookCalendarDataViewModel.normalizeLabel(finalResultStr))

                    // The same sum is built again for the total label.
                    readingSeconds = 0
                    val fourthList2 = viewModel.getHistoryByDate(DateTime(date))
                    if(fourthList2!= null && !fourthList2.isEmpty()) {
                        for (fourthItem in fourthList2) {
                            readingSeconds += fourthItem.readingSecond!!
                        }
                    } // 독서총시간
                    labelFour.setText("총 "+EbookCalendarDataViewModel.normalizeLabel(CalendarDates.formatDuration(readingSeconds)))

                    // 이달 총독서 시간
                    val totalMonthRead = viewModel.getTotalReadingSeconds(DateTime(date))
                    labelFive.setText(CalendarDates.formatDuration(totalMonthRead).replace("시간 ", "시간\n"))

                    // labelTwo shows how many history entries the month has, or nothing if there
                    // are none.
                    val thirdList = viewModel.getHistoryByDate(DateTime(date))
                    labelTwo.text =
                        if(thirdList != null && !thirdList.isEmpty()){
                            thirdList.size.toString()
                        } else {
                            ""
                        }

                    // labelThree counts the entries that getWeekHistory returns for the selected
                    // time.
                    labelThree.setText(viewModel.getWeekHistory(DateTime(date)).size.toString())

                    // 하이라이트 수 합계
                    val secondList = viewModel.getWeekHistory(DateTime(date))
                    // Highlight counts are summed over the same getWeekHistory list.
                    var totalHighlights = 0
                    if(!secondList.isEmpty()) {
                        for (secondItem in secondList) {
                            totalHighlights += secondItem.highlightCount!!
                        }
                    }
                    labelOne.setText(totalHighlights.toString())

                    // 총 독서 시간(시간 단위)에 따른 진행 단계
                    var compareReader = viewModel.getTotalReadingSeconds(DateTime(date))
                    if (compareReader > 0){
                        compareReader /= 3600
                    } else {
                        compareReader = 0
                    }

                    // Each band covers 100 hours: 0 to 100 hours gives 1, 101 to 200 gives 2, and
                    // anything above 700 gives 8, matching the ring's 8 sections.
                    progressRing.progress = when(compareReader){
                        in 0..100-> 1
                        in 101..200-> 2
                        in 201..300-> 3
                        in 301..400-> 4
                        in 401..500-> 5
                        in 501..600-> 6
                        in 601..700-> 7
                        else-> 8
                    }

                    progressRing.totalSections = 8

                    progressRing.invalidate()

                    // Newest dates come first; compareValues ranks null below any date, so entries
                    // without a date sort last.
                    var item = viewModel.getWeekHistory(DateTime(date))
                    item.sortWith { first, second ->
                        compareValues(second.date, first.date)
                    }

                    val listener = HistoryItemClickHandler(0, this@CalendarMainFragment)

                    // A new adapter with a new click handler is built on every report.
                    calendarReadBookMonthlyAdapter = OrderHistoryAdapter(
                        listener
                    )
                    val adapter = calendarReadBookMonthlyAdapter
                    // The adapter gets a shallow copy, so the sort above and later changes to the
                    // view model's list stay separate.
                    adapter.items = item.clone() as ArrayList<Any?>
                    adapter.notifyDataSetChanged()
                    detailList.setAdapter(adapter)
                    detailList.setLayoutManager(LinearLayoutManager(context))

                    // The featured card is filled last, after the chart and labels.
                    showBookDetail(mCurrentSelectedItem)
                }



                // After a full fill, the summary bar is shown again and the labels and ring are
                // asked to redraw.
                with((binding as MainTabsBinding).statisticsPanel) {
                    summaryBar.visibility = View.VISIBLE
                    rightCard.visibility = View.GONE

                    valueTwo.invalidate()
                    labelFour.invalidate()
                    labelFive.invalidate()
                    labelTwo.invalidate()
                    labelThree.invalidate()
                    labelOne.invalidate()
                    progressRing.invalidate()
                }
            } else{
                // There is history to show, but the month's list is empty, so the right card
                // replaces the summary bar.
                with((binding as MainTabsBinding).statisticsPanel) {
                    summaryBar.visibility = View.GONE
                    rightCard.visibility = View.VISIBLE
                }
            }

        }else{
            // shouldShowReport rejected the selected time, so neither the summary bar nor the
            // right card is shown.
            with((binding as MainTabsBinding).statisticsPanel) {
                summaryBar.visibility = View.GONE
                rightCard.visibility = View.GONE
            }
        }



    }
    // 월 요약 끝==================================================================================

    override fun setKeyDown() {
        // A key press moves the scroll view down by 200 dp converted to pixels; setKeyUp moves it
        // up by the same amount.
        with(binding as MainTabsBinding) {
            val scrollAmount =
                CommonUtils.dpToPx(200f)  // 한 번에 스크롤할 픽셀 양

            scrollContainer.scrollBy(0, scrollAmount)
        }
    }
    override fun setKeyDownBottom() {
        with(binding as MainTabsBinding) {
            val nestedScrollView = scrollContainer
            // Scrolling to the bottom edge of the last child reaches the end of the content.
            val bottom = nestedScrollView.getChildAt(nestedScrollView.childCount - 1).bottom
            nestedScrollView.scrollTo(0, bottom)
        }
    }
    override fun setKeyUp() {
        with(binding as MainTabsBinding) {
            val scrollAmount =
                CommonUtils.dpToPx(200f)  // 한 번에 스크롤할 픽셀 양

            scrollContainer.scrollBy(0, -scrollAmount)
        }
    }
    /**
     * Jumps back to the top of the scroll view.
     */
    override fun setKeyUpTop() {
        with(binding as MainTabsBinding) {
            scrollContainer.scrollTo(0, 0)
        }
    }

    /**
     * Reapplies the screen-width pins from onViewCreated, because the screen width can change, for
     * example after a rotation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        with(binding as MainTabsBinding) {
            toolbarContainer.layoutParams.width = CommonUtils.screenWidth()
            pager.layoutParams.width = CommonUtils.screenWidth()
            statisticsPanel.summaryBar.layoutParams.width = CommonUtils.screenWidth()
        }
    }
}
