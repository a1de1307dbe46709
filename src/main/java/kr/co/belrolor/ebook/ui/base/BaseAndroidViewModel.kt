package kr.co.belrolor.ebook.ui.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Base of the store screens' view models: a loading state, error texts (shown as a snackbar or
 * alert), messages (shown as a toast) and one pending screen command (UiFlow) that the screen
 * carries out and then resets. No command is null, which the screens filter out before their
 * collectors (a collector that saw a value on every start would act on every start).
 */
open class BaseAndroidViewModel(application: Application) : AndroidViewModel(application) {

    enum class UiFlow {
        NONE,
        FINISH,
        SHOW_PRODUCT_DETAIL,
        SHOW_SEARCH_BOTTOM_SHEET,
        SHOW_SERIES_BOTTOM_SHEET,
        SHOW_CONTENTS_BOTTOM_SHEET,
        DIRECT_OPEN_MAX_BOOK,
        OPEN_TTS,
        ADD_MY_MAX,
        ADD_MY_MAX_status,
        ADD_ALADIN_MAX,
        BUY_COIN,
        MOVE_MAX_VIEWER
    }

    /** The application, for the texts the view models show. */
    @get:JvmName("getBaseApplication")
    val application: Application
        get() = getApplication()

    private val _loadingFlow = MutableStateFlow(false)
    val loadingFlow: StateFlow<Boolean> = _loadingFlow

    private val _alertFlow = MutableSharedFlow<String>(extraBufferCapacity = 16)
    val alertFlow: SharedFlow<String> = _alertFlow

    private val _toastFlow = MutableSharedFlow<String>(extraBufferCapacity = 16)
    val toastFlow: SharedFlow<String> = _toastFlow

    private val _uiFlow = MutableStateFlow<UiFlow?>(null)
    val uiFlow: StateFlow<UiFlow?> = _uiFlow

    fun setLoading(isLoading: Boolean) {
        _loadingFlow.value = isLoading
    }

    fun showError(message: String) {
        _alertFlow.tryEmit(message)
    }

    fun showMessage(message: String) {
        _toastFlow.tryEmit(message)
    }

    fun setUiFlow(flow: UiFlow) {
        _uiFlow.value = flow
    }

    /** The screen has carried out the command. */
    fun resetUiFlow() {
        _uiFlow.value = null
    }
}
