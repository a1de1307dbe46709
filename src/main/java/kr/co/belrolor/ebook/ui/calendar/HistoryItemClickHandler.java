/*
 * Routes a tapped calendar history entry to whichever fragment hosts the list, so the same list
 * code works in the main calendar screen and in the popup.
 */
package kr.co.belrolor.ebook.ui.calendar;

import androidx.fragment.app.Fragment;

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
            case 0:
                ((CalendarMainFragment) hostFragment).openHistoryItem(ebookCalendarHistoryList);
                break;
            // The host must be a CalendarPopupFragment.
            default:
                ((CalendarPopupFragment) hostFragment).openHistoryItem(ebookCalendarHistoryList);
                break;
        }
    }
}
