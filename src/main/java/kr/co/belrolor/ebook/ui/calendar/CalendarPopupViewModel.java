/*
 * Keeps the calendar history entries as observable state, so every observer receives each newly
 * posted list; it starts with no value set.
 */
package kr.co.belrolor.ebook.ui.calendar;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import kr.co.belrolor.ebook.data.remote.model.calendar.EbookCalendarHistoryList;
import androidx.lifecycle.ViewModel;

public final class CalendarPopupViewModel extends ViewModel {
    public final MutableLiveData<ArrayList<EbookCalendarHistoryList>> liveData = new MutableLiveData<>();
}
