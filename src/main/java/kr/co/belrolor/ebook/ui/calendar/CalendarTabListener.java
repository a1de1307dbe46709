/*
 * Switches the calendar screen between month and week display when a tab is chosen. Tab 0 sets
 * month mode and shows the month view, and tab 1 clears it and shows the week view; both start
 * from the fragment's selected time. Reselect and unselect events do nothing.
 */
package kr.co.belrolor.ebook.ui.calendar;

import com.google.android.material.tabs.TabLayout;

public final class CalendarTabListener implements TabLayout.OnTabSelectedListener {
    public final CalendarMainFragment fragment;

    public CalendarTabListener(CalendarMainFragment calendarMainFragment) {
        this.fragment = calendarMainFragment;
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        int tabPosition = tab.getPosition();
        CalendarMainFragment calendarMainFragment = this.fragment;
        // Any position other than 0 or 1 changes neither the mode nor the view, but it still
        // reaches the highlight call below.
        if (tabPosition != 0) {
            if (tabPosition == 1) {
                calendarMainFragment.isMonthMode = false;
                calendarMainFragment.showWeekView(calendarMainFragment.getSelectedTime(), true);
            }
        } else {
            calendarMainFragment.isMonthMode = true;
            calendarMainFragment.showMonthView(calendarMainFragment.getSelectedTime());
        }
        // Runs on every selection and reads the position from the tab again.
        calendarMainFragment.highlightTab(tab.getPosition());
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }
}
