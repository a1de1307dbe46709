/*
 * Supplies the arguments Bundle of a book-of-the-month popup on demand, reading it on each invoke
 * call rather than at construction.
 */
package kr.co.belrolor.ebook.ui.calendar;

import android.os.Bundle;

import kotlin.jvm.functions.Function0;

public final class FragmentArgumentsProvider implements Function0<Object> {
    public final CalendarBookOfTheMonthPopupFragment fragment;

    public FragmentArgumentsProvider(CalendarBookOfTheMonthPopupFragment calendarBookOfTheMonthPopupFragment) {
        this.fragment = calendarBookOfTheMonthPopupFragment;
    }

    @Override
    public final Object invoke() {
        Bundle arguments = this.fragment.getArguments();
        // Null arguments mean the fragment was created without a Bundle; instead of returning
        // null, this fails with an IllegalStateException that names the fragment.
        if (arguments != null) {
            return arguments;
        }
        throw new IllegalStateException("Fragment " + this.fragment + " has null arguments");
    }
}
