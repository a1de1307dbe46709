/*
 * AndroidViewModel that keeps the application context, a Boolean LiveData and a busy flag
 * StateFlow that starts at false, and that launches the DRM check for a book.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.book.query.BookInfoBundle
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow

class RenderViewModel(application: Application) :
    AndroidViewModel(application) {
    val appContext: Context = application.applicationContext
    val liveData: MutableLiveData<Boolean> = MutableLiveData()
    val busyState: MutableStateFlow<Boolean> =
        MutableStateFlow(false)

    /** Starts the DRM v2/v3 check of the book (loadDrmCheck) off the main thread. */
    fun loadDrmV2V3Check(bookInfo: BookInfoBundle) {
        // Because the coroutine runs in viewModelScope, it is cancelled when the ViewModel is
        // cleared.
        viewModelScope.launch { loadDrmCheck(bookInfo) }
    }
}
