/*
 * Turns a chart axis value into a one-character weekday label by shifting it by one and wrapping
 * modulo 7 before picking the label.
 */
package kr.co.belrolor.ebook.ui.calendar;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class WeekdayAxisFormatter extends ValueFormatter {
    @Override
    public final String getFormattedValue(float value) {
        String label;
        // Fractions are truncated first. 0 gives 1, which falls to the last branch, and 6 gives 0.
        // Negatives such as -3 give -2, which also takes the last branch.
        int dayIndex = (((int) value) + 1) % 7;
        if (dayIndex == 0) {
            return "일";
        }
        if (dayIndex == 2) {
            return "화";
        }
        if (dayIndex == 3) {
            return "수";
        }
        if (dayIndex == 4) {
            return "목";
        }
        if (dayIndex == 5) {
            return "금";
        }
        if (dayIndex == 6) {
            label = "토";
        } else {
            label = "월";
        }
        return label;
    }
}
