/*
 * Dispatches the calendar main screen's buttons by action. Action 0 opens the event list, monthly
 * or weekly according to isMonthMode. Action 1 opens the book-of-the-month popup for the selected
 * time and the current user. Action 2 moves the calendar to the previous month, and any other
 * value moves it to the next.
 */
package kr.co.belrolor.ebook.ui.calendar

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import java.text.SimpleDateFormat
import kr.co.belrolor.ebook.R
import org.joda.time.DateTime

class CalendarMainClickListener(
    val fragment: CalendarMainFragment,
    val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> { // 이벤트 버튼 리스너
                val sdf = SimpleDateFormat("yyyyMMdd")
                // START_DATE's string form must parse as yyyyMMdd, otherwise a ParseException is
                // thrown. It gives midnight of that day in the default zone.
                val date = sdf.parse(fragment.START_DATE.toString()).time
                val timestamp = DateTime(date)
                val data = DateTime(timestamp)
                val bundle = bundleOf("millisData" to data.millis)

                if (fragment.isMonthMode) {
                    fragment.findNavController().navigate(R.id.nav_calendar_ev_list, bundle, null)
                } else {
                    fragment.findNavController().navigate(R.id.nav_calendar_ev_list_weekly, bundle, null)
                }
            }
            1 -> { // 대표도서 수정 리스너
                val dateMillis = fragment.getSelectedTime()
                val dbHelper = fragment.getDbHelper()
                val userInfo = dbHelper.al_selectUserInfo_forAladin()

                val aLoginId = userInfo.userNo
                // Every "A" is removed and the rest is parsed, so "A1234" becomes 1234. Any other
                // non-digit throws NumberFormatException.
                val aLuserId = aLoginId.replace("A", "").toInt()

                val navController = fragment.findNavController()
                val bundle = Bundle()
                // These keys match what CalendarBookOfTheMonthPopupFragmentArgs.fromBundle reads.
                bundle.putLong("millis", dateMillis)
                bundle.putInt("custKey", aLuserId)
                navController.navigate(R.id.nav_calendar_book_of_the_month, bundle, null)
            }
            2 -> { // 이전 달로 이동하기 버튼 리스너
                fragment.moveCalendar("prev")
            }
            else -> { // 다음 달로 이동하기 버튼 리스너
                fragment.moveCalendar("next")
            }
        }
    }
}
