package kr.co.belrolor.ebook.ui.main

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.BookShelf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BookshelfListModel(application: Application) : AndroidViewModel(application) {

    val appContext = getApplication<Application>().applicationContext

    /**
     * Stays null until the first load posts a value.
     */
    var bookshelves: MutableLiveData<ArrayList<BookShelf>> = MutableLiveData()

    /**
     * The load runs on Dispatchers.IO inside viewModelScope, so it is cancelled when this model is
     * cleared. Each call starts a separate load, so postValue is required, and the last query to
     * finish wins.
     */
    fun bookshelfListLoad() {
        viewModelScope.launch(Dispatchers.IO) {
            bookshelves.postValue(DBHelper.getInstance(appContext).al_getBookShelfAll())
        }
    }
}
