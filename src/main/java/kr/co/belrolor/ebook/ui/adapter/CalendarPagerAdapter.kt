/*
 * Feeds a ViewPager2 an effectively endless run of calendar pages: months when built with a
 * CalendarMainFragment, weeks otherwise. Both modes are centred on position Int.MAX_VALUE / 2.
 * Each position maps to a date in millis, which serves as the stable item id, the fragment
 * argument and the key checked by containsItem.
 */
package kr.co.belrolor.ebook.ui.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import kr.co.belrolor.ebook.ui.calendar.CalendarMainFragment
import kr.co.belrolor.ebook.ui.calendar.CalendarMonthFragment
import kr.co.belrolor.ebook.ui.calendar.CalendarWeekFragment
import dateutil.CalendarDates
import org.joda.time.DateTime
import org.joda.time.Weeks

class CalendarPagerAdapter : FragmentStateAdapter {
    val type: Int
    var baseMillis: Long = 0L

    constructor(millis: Long, fm: CalendarMainFragment) : super(fm) {
        type = 0
        // Month mode snaps the base to the start of its month, so month ids land on day 1.
        baseMillis = CalendarDates.monthStart(DateTime(millis)).millis
    }

    constructor(it: Fragment) : super(it) {
        // Week mode leaves baseMillis at 0 unless a caller assigns it.
        type = 1
    }

    override fun getItemCount(): Int {
        when (type) {
            0 -> return Int.MAX_VALUE
        }
        return Int.MAX_VALUE
    }

    override fun getItemId(position: Int): Long {
        when (type) {
            // The centre position gives the base, and each step away adds or removes one month, so
            // centre + 1 is the next month.
            0 -> return DateTime(baseMillis).plusMonths(position - (Int.MAX_VALUE / 2)).millis
        }
        return DateTime(baseMillis).plusWeeks(position - (Int.MAX_VALUE / 2)).millis
    }

    override fun containsItem(itemId: Long): Boolean {
        when (type) {
            0 -> {
                val dt = DateTime(itemId);
                // A month id is valid only at midnight on day 1.
                return (dt.dayOfMonth == 1 &&
                        dt.millisOfDay == 0);
            }
        }
        val base = DateTime(baseMillis);
        // A week id is valid when it lies a whole number of weeks from the base.
        val weeks = Weeks.weeksBetween(base, DateTime(itemId)).weeks;
        return base.plusWeeks(weeks).millis == itemId;
    }


    override fun createFragment(position: Int): Fragment {
        when (type) {
            0 -> {
                var monthMillis = getItemId(position)
                var calendarMonthFragment = CalendarMonthFragment();
                return calendarMonthFragment.apply {
                    arguments = Bundle().apply {
                        putLong("millis", monthMillis)
                    }
                }
            }
        }

        var weekStartMillis = getItemId(position)

        var calendarWeekFragment = CalendarWeekFragment();
        return calendarWeekFragment.apply {
            arguments = Bundle().apply {
                putLong("millis", weekStartMillis)
            }
        }
    }

}
