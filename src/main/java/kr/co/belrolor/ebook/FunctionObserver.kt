/*
 * Wraps a lambda as a LiveData Observer whose equality and hash follow the wrapped function, so
 * two wrappers of the same lambda count as one observer.
 */
package kr.co.belrolor.ebook

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(
    val kind: Int,
    val function: (Any?) -> Unit
): Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun getFunctionDelegate(): (Any?) -> Unit {
        return function
    }

    /**
     * kind is ignored here; any Observer that is also a FunctionAdapter with an equal delegate is
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        return (other is Observer<*>)
                && (other is FunctionAdapter)
                && (function == other.getFunctionDelegate())
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
