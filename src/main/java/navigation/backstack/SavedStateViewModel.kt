package navigation.backstack

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

/**
 * Simple ViewModel that provides access to the [SavedStateHandle] of the
 * [androidx.lifecycle.LifecycleOwner] that scopes it (i.e., a
 * [NavBackStackEntry]).
 */
class SavedStateViewModel(
    val savedStateHandle: SavedStateHandle
) : ViewModel()
