package kr.co.belrolor.ebook.ui.calendar;

import kotlinx.coroutines.H_2;
import kotlinx.coroutines.y_2;

import dispatch.BackgroundDispatcher;
import dispatch.CoroutineContextType;
import kr.co.belrolor.ebook.data.remote.model.calendar.EbookCalendarHistoryList;
import kr.co.belrolor.ebook.data.remote.model.calendar.EbookOrderList;

/**
 * Orders and read-history items each go to their own CalendarWeekFragment task with the clicked
 * item and this fragment.
 */
public final class WeekItemClickHandler {
    public final CalendarWeekFragment fragment;

    public WeekItemClickHandler(CalendarWeekFragment calendarWeekFragment) {
        this.fragment = calendarWeekFragment;
    }

    public void onOrderItemClick(EbookOrderList ebookOrderList) {
        CoroutineContextType coroutineContextType = H_2.a;
        // Neither handler checks the item for null before passing it on.
        y_2.s(y_2.a(BackgroundDispatcher.INSTANCE), null, null, new CalendarWeekFragment$setOrderList$purchaseBookAdapter$1$clickItem$1(ebookOrderList, this.fragment, null), 3);
    }

    public void onHistoryItemClick(EbookCalendarHistoryList ebookCalendarHistoryList) {
        CoroutineContextType coroutineContextType = H_2.a;
        y_2.s(y_2.a(BackgroundDispatcher.INSTANCE), null, null, new CalendarWeekFragment$setBookList$calendarWeekReadBookAdapter$1$itemClick$1(ebookCalendarHistoryList, this.fragment, null), 3);
    }
}
