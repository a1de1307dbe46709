package kr.co.belrolor.ebook.ui.calendar;

import androidx.lifecycle.D_2;
import androidx.lifecycle.ViewModel;

public final class CalendarPopupViewModel extends ViewModel {
    /**
     * A single instance is created with the ViewModel, and the final field never changes.
     */
    public final D_2 liveData = new D_2();
}
