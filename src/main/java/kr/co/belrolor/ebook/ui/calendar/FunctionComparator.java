/*
 * Adapts a two-argument Kotlin function into a Java Comparator; every mode calls the function with
 * both objects in order and returns its result as an int.
 */
package kr.co.belrolor.ebook.ui.calendar;

import java.util.Comparator;

import kotlin.jvm.functions.Function2;

public final class FunctionComparator implements Comparator {
    public final int mode;
    public final Function2 comparator;

    public FunctionComparator(Function2 biValueCallback, int mode) {
        this.mode = mode;
        this.comparator = biValueCallback;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                // The function must return a Number, or the cast throws ClassCastException.
                // Results are narrowed by intValue, so 2.7 becomes 2 and a long of 4294967297
                // becomes 1.
                return ((Number) this.comparator.invoke(obj, obj2)).intValue();
            case 1:
                return ((Number) this.comparator.invoke(obj, obj2)).intValue();
            case 2:
                return ((Number) this.comparator.invoke(obj, obj2)).intValue();
            default:
                return ((Number) this.comparator.invoke(obj, obj2)).intValue();
        }
    }
}
