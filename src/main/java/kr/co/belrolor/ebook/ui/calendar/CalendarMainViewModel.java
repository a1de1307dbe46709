/*
 * Holds two observable Long values for the calendar screen, one for the month view and one for the
 * week view; both start unset.
 */
package kr.co.belrolor.ebook.ui.calendar;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class CalendarMainViewModel extends ViewModel {
    public final MutableLiveData<Long> monthData = new MutableLiveData<>();
    public final MutableLiveData<Long> weekData = new MutableLiveData<>();
}
