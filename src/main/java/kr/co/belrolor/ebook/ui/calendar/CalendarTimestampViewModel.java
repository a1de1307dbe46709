/*
 * Holds one plain long timestamp across configuration changes; it is not observable and defaults
 * to 0.
 */
package kr.co.belrolor.ebook.ui.calendar;

import androidx.lifecycle.ViewModel;

public final class CalendarTimestampViewModel extends ViewModel {
    public long timestamp;
}
