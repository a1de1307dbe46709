/*
 * Hands a result stored in a back stack entry's SavedStateHandle to a callback, checked on every
 * ON_RESUME. Because the key is removed after the call, each stored result is delivered once.
 */
package kr.co.belrolor.ebook

import android.os.Parcelable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavBackStackEntry

class SavedStateResultObserver<T : Parcelable>(
    private val requestIndex: Int,
    private val backStackEntry: NavBackStackEntry,
    private val callback: ((T) -> Unit),
): LifecycleEventObserver {

    /**
     * ON_RESUME 시 해당 키에 저장된 결과가 있으면 콜백으로 전달한 뒤 SavedStateHandle에서 제거합니다.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            // For requestIndex 3 the key is result-3, so each requester reads only its own slot.
            val key = "result-$requestIndex"
            if (backStackEntry.savedStateHandle.contains(key)) {
                val result = backStackEntry.savedStateHandle.get<T>(key)
                callback.invoke(result!!)
                // 이 fragment에 대한 결과를 지우십시오.
                backStackEntry.savedStateHandle.remove<T>(key)
            }
        }
    }

}
