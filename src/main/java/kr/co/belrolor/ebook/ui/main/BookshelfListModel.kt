package kr.co.belrolor.ebook.ui.main

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garvirio.crema.module.db.DBHelper
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import javax.inject.Inject

@HiltViewModel
class BookshelfListModel @Inject constructor(
    @ApplicationContext val appContext: Context
) : ViewModel() {

    /**
     * Stays null until the first load posts a value.
     */
    var bookshelves: MutableLiveData<ArrayList<BookShelfInfo>> = MutableLiveData()

    fun bookshelfListLoad() {
        // Each call starts a separate IO coroutine, so postValue is required, and the last query
        // to finish wins.
        CoroutineScope(Dispatchers.IO).launch {
            bookshelves.postValue(DBHelper.getInstance(appContext).al_getBookShelfAll())
        }
    }


}
