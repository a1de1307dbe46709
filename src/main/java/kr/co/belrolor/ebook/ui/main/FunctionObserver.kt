/*
 * Wraps a (Any?) -> Any? callback as a LiveData Observer, with kind naming the concrete callback
 * type to cast to before each call. As a FunctionAdapter it exposes the wrapped function. Equality
 * and hashing follow that function, so two wrappers of the same callback compare equal.
 */
package kr.co.belrolor.ebook.ui.main

import androidx.lifecycle.Observer
import app.book.query.SwitchingCallback as BookItemCallback
import app.book.query.ActionCallback
import app.book.query.RecordFlagCall
import app.cache2.DispatchFunction
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(
    private val kind: Int,
    private val function: (Any?) -> Any?
) : Observer<Any>, FunctionAdapter {
    /**
     * Kinds 3 and 4 share DispatchFunction, and any unlisted kind means BookItemCallback. A
     * function of another type makes the cast throw ClassCastException.
     */
    override fun getFunctionDelegate(): (Any?) -> Any? {
        return when (kind) {
            0 -> function as RecordFlagCall
            1 -> function as BookShelfResultCallback
            2 -> function as ActionCallback
            3, 4 -> function as DispatchFunction
            else -> function as BookItemCallback
        }
    }

    /**
     * The callback's return value is discarded.
     */
    override fun onChanged(param: Any) {
        when (kind) {
            0 -> {
                (function as RecordFlagCall).invoke(param)
            }
            1 -> {
                (function as BookShelfResultCallback).invoke(param)
            }
            2 -> {
                (function as ActionCallback).invoke(param)
            }
            3,4 -> {
                (function as DispatchFunction).invoke(param)
            }
            else -> {
                (function as BookItemCallback).invoke(param)
            }
        }
    }

    /**
     * Every branch makes the same comparison, so kind never changes the result. The other side's
     * getFunctionDelegate may still throw if its own kind and function disagree.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return when (kind) {
                0 -> {
                    function == other.getFunctionDelegate()
                }
                1 -> {
                    function == other.getFunctionDelegate()
                }
                2 -> {
                    function == other.getFunctionDelegate()
                }
                3,4 -> {
                    function == other.getFunctionDelegate()
                }
                else -> {
                    function == other.getFunctionDelegate()
                }
            }
        }
        return false
    }

    /**
     * Hashing the function alone keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int {
        return when (kind) {
            0 -> {
                function.hashCode()
            }
            1 -> {
                function.hashCode()
            }
            2 -> {
                function.hashCode()
            }
            3,4 -> {
                function.hashCode()
            }
            else -> {
                function.hashCode()
            }
        }
    }
}
