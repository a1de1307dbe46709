/*
 * Shows an hours/minutes/seconds time in three optional timer TextViews and in the panel's
 * timeView as "H:M:S" joined by colons. Values above 9 print as they are, and smaller ones go
 * through Util.padLeft with "0".
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import android.widget.TextView
import app.background.AppConstants
import compat.Util

class TimeDisplayRunnable(
    val hours: Int,
    val minutes: Int,
    val seconds: Int,
    val activity: ReadONBookRenderActivity
) : Runnable {
    override fun run() {
        val a = AppConstants.BASE_CODE
        val tv: TextView? = activity.timerHourView
        if (tv != null) tv.text = if (hours > 9) "" + hours else Util.padLeft(hours, "0")
        val tv2: TextView? = activity.timerMinuteView
        if (tv2 != null) tv2.text = if (minutes > 9) "" + minutes else Util.padLeft(minutes, "0")
        val tv3: TextView? = activity.timerSecondView
        if (tv3 != null) tv3.text = if (seconds > 9) "" + seconds else Util.padLeft(seconds, "0")
        val binding = activity.binding
        // Unlike the three timer views, timeView is reached through binding with no null check.
        // The same padding rule applies to each part, so 12 prints as "12".
        binding.bookPanel.timeView.text =
            (if (hours > 9) "" + hours else Util.padLeft(hours, "0")) +
                    ":" +
                    (if (minutes > 9) minutes else Util.padLeft(minutes, "0")) +
                    ":" +
                    (if (seconds > 9) seconds else Util.padLeft(seconds, "0"))
    }
}
