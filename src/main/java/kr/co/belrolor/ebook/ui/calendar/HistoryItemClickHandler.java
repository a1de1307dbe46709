package kr.co.belrolor.ebook.ui.calendar;

import androidx.fragment.app.Fragment;

import kotlinx.coroutines.H_2;
import kotlinx.coroutines.y_2;

import dispatch.BackgroundDispatcher;
import dispatch.CoroutineContextType;
import kr.co.belrolor.ebook.data.remote.model.calendar.EbookCalendarHistoryList;

public final class HistoryItemClickHandler {
    // 0: month report in the main fragment, otherwise: calendar popup.
    public final int mode;
    public final Fragment fragment;

    public HistoryItemClickHandler(int mode, Fragment fragment) {
        this.mode = mode;
        this.fragment = fragment;
    }

    public void onItemClick(EbookCalendarHistoryList ebookCalendarHistoryList) {
        int currentMode = this.mode;
        Fragment hostFragment = this.fragment;
        switch (currentMode) {
            // Mode 0 casts the host to CalendarMainFragment. A host of any other type throws
            // ClassCastException on click.
            case 0:
                CoroutineContextType coroutineContextType = H_2.a;
                y_2.s(y_2.a(BackgroundDispatcher.INSTANCE), null, null, new CalendarMainFragment$updateMonthReport$3$2$clickItem$1(ebookCalendarHistoryList, (CalendarMainFragment) hostFragment, null), 3);
                break;
            // The host must be a CalendarPopupFragment. The clicked item and host go to the task
            // object unchecked.
            default:
                CoroutineContextType coroutineContextType2 = H_2.a;
                y_2.s(y_2.a(BackgroundDispatcher.INSTANCE), null, null, new CalendarPopupFragment$setAdapter$readBookAdapter$1$clickItem$1(ebookCalendarHistoryList, (CalendarPopupFragment) hostFragment, null), 3);
                break;
        }
    }
}
