package navigation.backstack

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.U_2
import androidx.lifecycle.v_2
import app.render2.OwnerAction
import app.render2.RenderHelper
import app.viewer.state.FitScale
import kr.co.belrolor.ebook.ui.viewer.ViewerDependencyFactory
import navigation.BookInfo2
import navigation.QueueItem
import navigation.StoreProvider

/**
 * State of an entry in the back stack: its destination, arguments, saved
 * state and lifecycle.
 */
class NavBackStackEntry(
    val entry: QueueItem
) {
    /**
     * Both values are read once from the entry at construction, so later changes to the entry do
     * not show here.
     */
    val destination: BookInfo2 = entry.destination
    val arguments: Bundle? = entry.arguments

    /**
     * The [Lifecycle.State] that this destination's containing host should be in.
     *
     * The NavBackStackEntry's Lifecycle will generally be capped to the host's
     * current state.
     */
    var hostLifecycleState: Lifecycle.State = entry.hostLifecycleState

    val viewModelStoreProvider: StoreProvider? = entry.viewModelStoreProvider

    /**
     * The id of this entry
     */
    val route: String = entry.id

    /**
     * The saved state this entry was created with
     */
    val pendingSaveState: Bundle? = entry.savedState

    // Controller for the saved state of this NavBackStackEntry
    val savedStateController =
        RenderHelper(FitScale(entry, OwnerAction(0, entry)))

    /**
     * The entry itself is the lifecycle owner of this registry.
     */
    val lifecycleRegistry = LifecycleRegistry(entry)

    // Stores the latest maximum lifecycle state of the host. Used to fully
    // propagate new states to the contained lifecycle
    var maxLifecycleState = Lifecycle.State.INITIALIZED

    var initialized = false

    /**
     * Calling value right away builds this factory during construction. The cast fails at that
     * point if the result is not a U_2.
     */
    val viewModelFactory: U_2 = lazy(ViewerDependencyFactory(1)).value as U_2

    /**
     * Unlike viewModelFactory, this one is built only on first access.
     */
    val defaultFactory by lazy(ViewerDependencyFactory(2))

    /**
     * Gets a copy of the [arguments] that this NavBackStackEntry was created
     * with, or null if there are none.
     */
    fun copyArguments(): Bundle? {
        // Returns null when there are no arguments. Otherwise it returns a new Bundle, so the
        // caller can add or remove keys without changing arguments. Only the top-level mappings
        // are copied.
        return this.arguments?.run {
            bundleOf().apply {
                putAll(this@run)
            }
        }
    }

    /**
     * Updates the Lifecycle for this NavBackStackEntry based on the host's
     * lifecycle and maximum lifecycle state.
     * @suppress
     */
    fun updateLifecycleState() {
        // This block runs only on the first call. The attach step comes before the restore, and
        // pendingSaveState is restored just once. Later calls only move the lifecycle.
        if (!initialized) {
            savedStateController.performAttach()
            initialized = true

            // Only entries that have a view model store provider take this step.
            if (viewModelStoreProvider != null) {
                v_2.c(entry)
            }

            // Restore the state this entry was created with
            savedStateController.performRestore(pendingSaveState)
        }
        // The lifecycle moves to the lower of the two states. For example, host RESUMED and max
        // STARTED give STARTED. When they are equal, the max state is used.
        if (hostLifecycleState.ordinal < maxLifecycleState.ordinal) {
            // The host is below the max state, so follow the host
            lifecycleRegistry.h(hostLifecycleState)
        } else {
            // Otherwise follow the max state
            lifecycleRegistry.h(maxLifecycleState)
        }
    }

    override fun toString(): String {
        // Uses the runtime class name of the wrapped entry, not NavBackStackEntry.
        return "${entry::class.simpleName}($route) destination=$destination"
    }
}
