package kr.co.belrolor.ebook.ui.calendar;

import androidx.lifecycle.D_2;
import androidx.lifecycle.ViewModel;

public final class CalendarMainViewModel extends ViewModel {
    /**
     * Month and week each get their own instance, created with the ViewModel.
     */
    public final D_2 monthData = new D_2();
    public final D_2 weekData = new D_2();
}
