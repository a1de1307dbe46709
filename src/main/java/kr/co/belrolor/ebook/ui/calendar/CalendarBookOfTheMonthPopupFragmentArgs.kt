/*
 * Holds the popup's two navigation arguments, a customer key and a timestamp in millis, and
 * rebuilds them from a Bundle. A missing key falls back to zero instead of failing, so an empty
 * bundle yields custKey 0 and millis 0L, the epoch. equals, hashCode and toString give the class
 * value semantics over both fields.
 */
package kr.co.belrolor.ebook.ui.calendar

import android.os.Bundle

class CalendarBookOfTheMonthPopupFragmentArgs(
    val custKey: Int,
    val millis: Long
) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CalendarBookOfTheMonthPopupFragmentArgs {
            // The class loader is set before reading so the Bundle unparcels with this class's
            // loader.
            bundle.setClassLoader(CalendarBookOfTheMonthPopupFragmentArgs::class.java.classLoader)
            var custKey: Int
            var millis: Long
            if (bundle.containsKey("millis")) {
                millis = bundle.getLong("millis")
            } else {
                millis = 0L
            }
            if (bundle.containsKey("custKey")) {
                custKey = bundle.getInt("custKey")
            } else {
                custKey = 0
            }
            return CalendarBookOfTheMonthPopupFragmentArgs(custKey, millis)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is CalendarBookOfTheMonthPopupFragmentArgs) {
            return false
        }
        if (millis != other.millis) {
            return false
        }
        if (custKey != other.custKey) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // The 31-multiplier combination covers the same two fields that equals compares, which
        // keeps hashing consistent with equality.
        var result = millis.hashCode()
        result = 31 * result + custKey.hashCode()
        return result
    }

    override fun toString(): String {
        return "CalendarBookOfTheMonthPopupFragmentArgs" +
                "(millis=" + millis + ", custKey=" + custKey + ")"
    }
}
