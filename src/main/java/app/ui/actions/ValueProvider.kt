package app.ui.actions

import kotlinx.coroutines.flow.StateFlow
import kr.co.belrolor.ebook.ui.max.MaxSearchDialogViewModel

/**
 * kind 0 reads searchStatus (the number of items found) as an Int. Any other kind reads the
 * loading flow's current value as a Boolean.
 */
class ValueProvider(
    private val viewModel: MaxSearchDialogViewModel,
    private val kind: Int
) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // Throws NullPointerException when searchStatus holds null.
                return viewModel.searchStatus.value!! as Int
            }
            else -> {
                return (viewModel.loadingFlow as StateFlow<*>).value as Boolean
            }
        }
    }
}
