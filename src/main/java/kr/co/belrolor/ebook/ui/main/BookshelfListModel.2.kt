package kr.co.belrolor.ebook.ui.main

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garvirio.crema.module.db.`object`.BookShelf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BookshelfListModel(application: Application) : AndroidViewModel(application) {

    val appContext = getApplication<Application>().applicationContext
    val bookshelves = MutableLiveData<List<BookShelf>>()

    /**
     * The load runs on Dispatchers.IO inside viewModelScope, so it is cancelled when this model is
     * cleared.
     */
    fun bookshelfListLoad() {
        viewModelScope.launch(Dispatchers.IO) {
            BookshelfListLoad(this@BookshelfListModel)
        }
    }

}
