/*
 * Wraps a (Any?) -> Any? callback as a LiveData Observer that also implements FunctionAdapter.
 * Because of this, two wrappers around the same callback compare and hash as equal. Every member
 * branches on kind: kind 0 uses the callback as it is, and every other kind first casts it to
 * CalendarUiUpdater.
 */
package kr.co.belrolor.ebook.ui.calendar

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class LambdaCallbackWrapper(
    val kind: Int,
    val callback: (Any?) -> Any?
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> callback.invoke(value)
            // The cast throws ClassCastException when kind is non-zero but the callback is not a
            // CalendarUiUpdater.
            1 -> (callback as CalendarUiUpdater).invoke(value)
            2 -> (callback as CalendarUiUpdater).invoke(value)
            else -> (callback as CalendarUiUpdater).invoke(value)
        }
    }

    override fun getFunctionDelegate(): Function<*> =
        when (kind) {
            0 -> callback
            1 -> callback as CalendarUiUpdater
            2 -> callback as CalendarUiUpdater
            else -> callback as CalendarUiUpdater
        }

    override fun equals(other: Any?): Boolean {
        return when (kind) {
            // Equality compares this callback with the other adapter's delegate, not the wrappers
            // themselves. As a result, any observer lookup by equals treats two wrappers of one
            // callback as the same observer.
            0 -> other is Observer<*> && other is FunctionAdapter && callback == other.getFunctionDelegate()
            1 -> other is Observer<*> && other is FunctionAdapter && (callback as CalendarUiUpdater) == other.getFunctionDelegate()
            2 -> other is Observer<*> && other is FunctionAdapter && (callback as CalendarUiUpdater) == other.getFunctionDelegate()
            else -> other is Observer<*> && other is FunctionAdapter && (callback as CalendarUiUpdater) == other.getFunctionDelegate()
        }
    }

    override fun hashCode(): Int {
        return when (kind) {
            // The hash comes from the callback alone, which keeps it consistent with equals.
            0 -> callback.hashCode()
            1 -> (callback as CalendarUiUpdater).hashCode()
            2 -> (callback as CalendarUiUpdater).hashCode()
            else -> (callback as CalendarUiUpdater).hashCode()
        }
    }
}
