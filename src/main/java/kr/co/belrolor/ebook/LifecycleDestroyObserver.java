/*
 * Watches a navigation back stack entry and, when it reaches ON_DESTROY, removes the saved-state
 * result observer from that entry's lifecycle, so the result observer is not kept after the entry
 * is gone.
 */
package kr.co.belrolor.ebook;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.navigation.NavBackStackEntry;

public final class LifecycleDestroyObserver implements LifecycleEventObserver {
    public final NavBackStackEntry queueItem;
    public final SavedStateResultObserver observer;

    public LifecycleDestroyObserver(NavBackStackEntry lifecycleOwner, SavedStateResultObserver defaultLifecycleObserver) {
        this.queueItem = lifecycleOwner;
        this.observer = defaultLifecycleObserver;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Every other lifecycle event is ignored. This method removes only the result observer,
        // never this observer itself.
        if (event == Lifecycle.Event.ON_DESTROY) {
            this.queueItem.getLifecycle().removeObserver(this.observer);
        }
    }
}
