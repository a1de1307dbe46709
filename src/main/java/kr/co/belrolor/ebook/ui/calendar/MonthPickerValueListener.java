/*
 * Forwards number-picker changes to the custom month picker fragment. Mode 0 passes the picker's
 * current value to the fragment as the month, and any other mode only signals that the month
 * changed, without passing a value. Both modes read the picker itself and ignore the old and new
 * values handed to the callback.
 */
package kr.co.belrolor.ebook.ui.calendar;

import android.widget.NumberPicker;

public final class MonthPickerValueListener implements NumberPicker.OnValueChangeListener {
    public final int mode;
    public final CalendarCustomMonthPickerFragment fragment;

    public MonthPickerValueListener(CalendarCustomMonthPickerFragment calendarCustomMonthPickerFragment, int mode) {
        this.mode = mode;
        this.fragment = calendarCustomMonthPickerFragment;
    }

    @Override
    public final void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
        int currentMode = this.mode;
        CalendarCustomMonthPickerFragment calendarCustomMonthPickerFragment = this.fragment;
        switch (currentMode) {
            case 0:
                try {
                    numberPicker.getValue();
                    calendarCustomMonthPickerFragment.getClass();
                    // Any exception thrown while reading the value or setting the month is
                    // swallowed, and the callback returns normally.
                    calendarCustomMonthPickerFragment.setMonth(numberPicker.getValue());
                    return;
                } catch (Exception ignored) {
                    return;
                }
            default:
                numberPicker.getValue();
                calendarCustomMonthPickerFragment.getClass();
                calendarCustomMonthPickerFragment.onMonthChanged();
                return;
        }
    }
}
