/*
 * A single click handler that branches on an integer type code and acts on the object it was built
 * with. Type 0 applies a palette alpha to a color picker dialog. Type 1 closes an audio player's
 * drive layout. Type 2 moves the radio selection in an eraser settings grid. Type 3 collects and
 * sorts calendar history for the clicked day and opens a popup, and any other code passes the
 * click to MainFragment's tab handler. Each branch casts obj to the class it expects, so the type
 * code and object must be paired correctly or the cast throws ClassCastException.
 */
package app.viewer.gesture

import android.view.View
import android.widget.ImageView
import app.background.DrawingPalette
import app.reader.engine.ReaderDispatcher
import kr.co.belrolor.ebook.ColorPickerDialog
import kr.co.belrolor.ebook.audiobook.AudioPlayerController
import kr.co.belrolor.ebook.cpviewer.dialog.EraserSettingPopup
import kr.co.belrolor.ebook.data.remote.model.calendar.EbookCalendarHistoryList
import kr.co.belrolor.ebook.ui.adapter.CalendarDayAdapter
import kr.co.belrolor.ebook.ui.calendar.CalendarMonthFragment
import kr.co.belrolor.ebook.ui.calendar.CalendarPopupViewModel
import kr.co.belrolor.ebook.ui.calendar.FunctionComparator
import comparators.CalendarComparator
import kr.co.belrolor.ebook.ui.custom.CustomAddCircleView
import kr.co.belrolor.ebook.ui.main.MainFragment
import kr.co.belrolor.epubreader.R
import androidx.navigation.fragment.NavHostFragment
import org.joda.time.DateTime
import java.text.SimpleDateFormat

class ActionClickListener : View.OnClickListener {
    /**
     * Selects the branch in onClick; both constructors overwrite this default.
     */
    private var type: Int = 0
    /**
     * Holds an index for types 0, 2 and 3, but a view id for type 1.
     */
    private var position: Int = 0
    private var obj: Any? = null

    // 기존 생성자 1: (position, type, obj)
    constructor(position: Int, type: Int, obj: Any?) {
        this.type = type
        this.position = position
        this.obj = obj
    }

    // MainFragment 전용 생성자: (fragment, position)
    constructor(fragment: MainFragment, position: Int) {
        // No branch matches 4, so clicks fall to the else case that calls
        // MainFragment.onTabCustomClick.
        this.type = 4  // 새로운 타입 (다른 타입과 구분)
        this.position = position
        this.obj = fragment
    }

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                // CustomAddCircleView 의 색상 선택 전용 로직
                val customView = obj as CustomAddCircleView
                // Does nothing when the view has no listener; otherwise the listener must be a
                // ReaderDispatcher whose payload is the ColorPickerDialog.
                customView.listener?.let { listener ->
                    val dialog = listener as ReaderDispatcher
                    val colorPickerDialog = dialog.payload as ColorPickerDialog

                    // 1) 선택된 인덱스(position)를 다이얼로그에 전달
                    colorPickerDialog.selectedIndex = position

                    // 2-1) position 에 해당하는 알파값을 다이얼로그 alpha에 적용
                    val newColor = DrawingPalette.alphaComponent(position)
                    // Position doubles as the palette index given to
                    // DrawingPalette.alphaComponent.
                    colorPickerDialog.alpha = newColor

                    // 2-2) 다이얼로그 UI 쪽도 알파값을 업데이트 (SeekBar, TextView 등)
                    colorPickerDialog.binding.valueText.text = "${ColorPickerDialog.toPercent(newColor)}%"
                    // The label and seek bar take the same percent value, so they stay in step.
                    colorPickerDialog.binding.seekBar.progress = ColorPickerDialog.toPercent(newColor)

                    // 3) 이제 알파가 적용된 상태로 컬러 리스트를 갱신 (refresh)
                    colorPickerDialog.refresh()
                }
            }

            1 -> {
                val btn_down = R.id.audio_ib_footer_drive
                val playerController= obj as AudioPlayerController
                // Only the footer drive button also switches the player mode, while every click
                // hides the drive layout and clears drive mode.
                if(position == btn_down) {
                    playerController.switchPlayerMode(R.id.audio_ib_down)
                }
                // 드라이브 레이아웃 숨기기
                playerController.driveLayout.visibility = View.GONE
                playerController.isDriveMode = false
            }

            2 -> {
                val popup = obj as EraserSettingPopup
                val gl = popup.binding.gridLayout

                // 모든 항목 선택 해제 후 클릭한 항목만 선택
                for (idx in 0 until gl.childCount) {
                    val root = gl.getChildAt(idx)
                    // A safe call is used because a child without radio_image yields null and is
                    // skipped.
                    val iv = root.findViewById<ImageView>(kr.co.belrolor.ebook.ui2.R.id.radio_image)
                    iv?.isSelected = (idx == position)
                }
                // The callback runs after the grid already shows the new selection.
                popup.callback(position)
            }

            3 -> {
                val calH = obj as CalendarDayAdapter
                val itemclickPayload = calH.listener
                // Entries in dates are cast to DateTime, so a different type at this position
                // throws.
                val clickDate = calH.dates[position] as DateTime

                val selDate = DateTime(clickDate.millis)
                val tmpList = mutableListOf<EbookCalendarHistoryList>()

                val mainF  =  itemclickPayload.fragment as CalendarMonthFragment
                // History is fetched for the fragment's selected date, then kept only where year,
                // month and day equal the clicked date.
                val events = mainF.reportViewModel.getHistoryByDate(mainF.getSelectedDate())

                // year-월-day 형태의 비교를 위해서
                if(!events.isNullOrEmpty())  {
                    for (history in events) {
                        val historyDate = history.date as Int
                        // The integer date's digits are read as yyyyMMdd and parsed in the default
                        // time zone.
                        val historyDateTime = DateTime(SimpleDateFormat("yyyyMMdd").parse(historyDate.toString()).time)

                        if (selDate.year == historyDateTime.year
                            && selDate.monthOfYear == historyDateTime.monthOfYear
                            && selDate.dayOfMonth == historyDateTime.dayOfMonth
                        )
                            tmpList.add(history)
                    }

                    // Matching entries are ordered by CalendarComparator.time through
                    // FunctionComparator.
                    tmpList.sortWith(FunctionComparator({ a: Any?, b: Any? -> CalendarComparator.time.compare(a, b) }, 1))

                    val popviewModel = mainF.calendarViewModel

                    // 정렬된 calendar 리스트를 팝업 ViewModel 에 전달
                    popviewModel.liveData.value = ArrayList(tmpList)
                }
                // Navigation happens whether or not any history matched.
                NavHostFragment.findNavController(mainF).navigate(kr.co.belrolor.ebook.R.id.calendarPopupFragment, null, null)

            }
            else -> {
                MainFragment.onTabCustomClick(position,obj as MainFragment,v)
            }
        }
    }
}
