/*
 * Handles taps on order and reading-history items in the week view by running the matching click
 * action on the IO dispatcher. The caller returns at once, and the action runs on a background
 * thread.
 */
package kr.co.belrolor.ebook.ui.calendar;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.Dispatchers;

import kr.co.belrolor.ebook.data.remote.model.calendar.EbookCalendarHistoryList;
import kr.co.belrolor.ebook.data.remote.model.calendar.EbookOrderList;

public final class WeekItemClickHandler {
    public final CalendarWeekFragment fragment;

    public WeekItemClickHandler(CalendarWeekFragment calendarWeekFragment) {
        this.fragment = calendarWeekFragment;
    }

    public void onOrderItemClick(EbookOrderList ebookOrderList) {
        // A new action object is built for each tap from the item and the fragment; any view work
        // it does has to move back to the main thread.
        Dispatchers.getIO().dispatch(EmptyCoroutineContext.INSTANCE, () -> new OrderItemClick(ebookOrderList, this.fragment).onClick());
    }

    public void onHistoryItemClick(EbookCalendarHistoryList ebookCalendarHistoryList) {
        Dispatchers.getIO().dispatch(EmptyCoroutineContext.INSTANCE, () -> new WeekReadBookItemClick(ebookCalendarHistoryList, this.fragment).onClick());
    }
}
