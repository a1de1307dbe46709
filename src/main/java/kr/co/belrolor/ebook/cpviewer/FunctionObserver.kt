/*
 * Adapts a `PageView` to a LiveData `Observer` that forwards each value to it. Equality and hash
 * code go through the wrapped function, so two adapters over the same `PageView` count as one
 * observer.
 */
package kr.co.belrolor.ebook.cpviewer

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(private val function: PageView) : Observer<T>, FunctionAdapter {

    override fun onChanged(value: T) {
        function.invoke(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return function == other.functionDelegate
        }
        return false
    }

    override fun hashCode(): Int = function.hashCode()
}
