/*
 * FlowCollector that turns each UiFlow value from a BaseAndroidViewModel into an action on a
 * MaxMoreInfoDialogFragment. Each known value switches to the main dispatcher before touching the
 * fragment. BUY_COIN and ADD_ALADIN_MAX do nothing when the fragment has no activity. After every
 * value, handled or not, the collector calls resetUiFlow on the fragment's view model.
 */
package kr.co.belrolor.ebook.ui.max

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import kr.co.belrolor.ebook.ui.base.BaseAndroidViewModel

class MaxUiFlowCollector(val fragment: MaxMoreInfoDialogFragment) : FlowCollector<BaseAndroidViewModel.UiFlow> {
    override suspend fun emit(value: BaseAndroidViewModel.UiFlow) {
        handleUiFlow(uiFlow = value)
    }

    suspend fun handleUiFlow(uiFlow: BaseAndroidViewModel.UiFlow) {
        when (uiFlow) {
            BaseAndroidViewModel.UiFlow.BUY_COIN -> {
                // The activity is read before the switch to the main thread. When it is null the
                // value is dropped without action, but it is still reset below.
                fragment.activity?.let { activity ->
                    withContext(Dispatchers.Main) {
                        showBuyCoin(fragment = fragment, activity = activity)
                    }
                }
            }

            BaseAndroidViewModel.UiFlow.ADD_ALADIN_MAX -> {
                fragment.activity?.let { activity ->
                    withContext(Dispatchers.Main) {
                        showAddAladinMax(fragment = fragment, activity = activity)
                    }
                }
            }

            BaseAndroidViewModel.UiFlow.MOVE_MAX_VIEWER -> {
                withContext(Dispatchers.Main) {
                    moveMaxViewer(fragment = fragment)
                }
            }

            BaseAndroidViewModel.UiFlow.ADD_MY_MAX_status -> {
                withContext(Dispatchers.Main) {
                    onAddMyMaxStatus(fragment = fragment)
                }
            }

            BaseAndroidViewModel.UiFlow.SHOW_PRODUCT_DETAIL -> {
                withContext(Dispatchers.Main) {
                    showProductDetail(fragment = fragment)
                }
            }

            BaseAndroidViewModel.UiFlow.ADD_MY_MAX -> {
                withContext(Dispatchers.Main) {
                    // Calls addMyMax with false and an empty callback, so nothing runs after it
                    // beyond addMyMax's own work.
                    fragment.viewModel.addMyMax(false) {}
                }
            }

            // Handled by the same moveMaxViewer call as MOVE_MAX_VIEWER.
            BaseAndroidViewModel.UiFlow.DIRECT_OPEN_MAX_BOOK -> {
                withContext(Dispatchers.Main) {
                    moveMaxViewer(fragment = fragment)
                }
            }

            BaseAndroidViewModel.UiFlow.FINISH -> {
                withContext(Dispatchers.Main) {
                    fragment.dismiss()
                }
            }

            else -> {}
        }
        // Runs only after the main-thread action has returned, FINISH's dismiss included. Because
        // emit suspends until then, the next value is taken only after this reset.
        fragment.viewModel.resetUiFlow()
    }
}
