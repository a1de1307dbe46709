/*
 * Wraps a one-argument function as a LiveData Observer that exposes the function as its delegate,
 * so two wrappers around the same function compare equal and hash alike. Every tag passes the
 * observed value to the function unchanged. The tag only chooses which callback type equals casts
 * to before it compares.
 */
package kr.co.belrolor.ebook.ui.purchase

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserverWrapper<T>(
    private val tag: Int,
    private val callback: Function1<Any?, Unit>
) : Observer<T>, FunctionAdapter {

    override fun getFunctionDelegate(): Function1<Any?, Unit> = callback

    override fun onChanged(value: T) {
        when(tag){
            0 -> {
                callback.invoke(value)
            }
            1 -> {
                callback.invoke(value)
            }
            else -> {
                callback.invoke(value)
            }
        }

    }

    override fun equals(other: Any?): Boolean  {
        // A match must be another Observer that is also a FunctionAdapter, and the test compares
        // the two delegates, not the tags.
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        return when(tag){
            0 -> {
               callback as BaseFragmentResultCallback == other.getFunctionDelegate()
            }
            1 -> {
                callback as PurchaseSearchCallback == other.getFunctionDelegate()
            }
            else -> {
                callback as PurchaseInvoker == other.getFunctionDelegate()
            }
        }
    }

    override fun hashCode(): Int {
        return when(tag){
            0 -> { callback.hashCode() }
            1 -> { callback.hashCode() }
            2 -> { callback.hashCode() }
            else ->callback.hashCode()
        }

    }
}
