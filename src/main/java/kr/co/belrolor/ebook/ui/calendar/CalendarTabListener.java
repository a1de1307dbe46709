package kr.co.belrolor.ebook.ui.calendar;

import com.google.android.material.tabs.e_2;
import com.google.android.material.tabs.h_2;

public final class CalendarTabListener implements e_2 {
    public final CalendarMainFragment fragment;

    public CalendarTabListener(CalendarMainFragment calendarMainFragment) {
        this.fragment = calendarMainFragment;
    }

    @Override
    public final void a(h_2 tab) {
    }

    @Override
    public final void b(h_2 tab) {
        // Only positions 0 and 1 switch views. Position 0 shows the month view and position 1
        // shows the week view.
        int tabPosition = tab.d;
        CalendarMainFragment calendarMainFragment = this.fragment;
        if (tabPosition != 0) {
            if (tabPosition == 1) {
                calendarMainFragment.isMonthMode = false;
                // Both views start from the same getSelectedTime() value.
                calendarMainFragment.showWeekView(calendarMainFragment.getSelectedTime(), true);
            }
        } else {
            calendarMainFragment.isMonthMode = true;
            calendarMainFragment.showMonthView(calendarMainFragment.getSelectedTime());
        }
        // Runs for every position, including ones that switch no view.
        calendarMainFragment.highlightTab(tab.d);
    }

    @Override
    public final void c(h_2 tab) {
    }
}
