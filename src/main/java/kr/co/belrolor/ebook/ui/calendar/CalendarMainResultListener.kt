/*
 * Handles fragment results for the calendar main screen, with the branch chosen by action at
 * registration. Action 0 reads the millis under bundle_key, as the month and week pickers send it,
 * and shows the month or week view according to the mode. Action 1 requests history for the
 * selected time with the third flag set to true and shows the loading dialog. Any other value
 * refreshes the month report.
 */
package kr.co.belrolor.ebook.ui.calendar

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import org.joda.time.DateTime

class CalendarMainResultListener(
    val fragment: CalendarMainFragment,
    val action: Int
) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        when (action) {
            0 -> {
                // getLong returns 0 when bundle_key is absent.
                val millis = result.getLong("bundle_key")
                if (fragment.isMonthMode) {
                    fragment.showMonthView(millis)
                } else {
                    fragment.showWeekView(millis, true)
                }
            }
            1 -> {
                val dbHelper = fragment.getDbHelper()
                val userInfo = dbHelper.al_selectUserInfo_forAladin()
                userInfo?.let {
                    // With no stored user, neither the request nor the dialog happens.
                    fragment.selectedIndex = it.userNo.replace("A", "").toInt()
                    val viewModel = fragment.getReadingViewModel()
                    val dateTime = DateTime(fragment.getSelectedTime())
                    viewModel.requestHistoryIfNeeded(fragment.selectedIndex, dateTime, true)
                    fragment.showLoadingDialog("", true)
                }
            }
            else -> {
                fragment.updateMonthReport()
            }
        }
    }
}
