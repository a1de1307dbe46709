package app.reader

import androidx.lifecycle.MutableLiveData
import fontpicker.ConnectivityHelper
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity

/**
 * The reader's settings link as DispatchFunction kind 3 reads it: the reader activity (null once it is gone) and
 * the state whose config is the environment setting that the activity applies when it changes.
 */
class ReaderController(@JvmField var activity: ReadONBookRenderActivity?) {
    @JvmField
    val state = State()

    class State {
        @JvmField
        val config = MutableLiveData<ConnectivityHelper>()
    }
}
