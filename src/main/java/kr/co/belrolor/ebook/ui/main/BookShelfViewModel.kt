package kr.co.belrolor.ebook.ui.main

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.book.query.BookInfoBundle
import app.book.query.BundleRecord
import com.garvirio.crema.module.db.`object`.BookShelf

/**
 * State of the bookshelf pages: the shelves and the one shown, list or grid, the books of a set
 * or of a search with their sort, and what the shelf editor picked.
 */
class BookShelfViewModel(application: Application) : AndroidViewModel(application) {

    /** What a tap on a book asks for: open it, or show its info sheet. */
    enum class ClickType { OPEN, MORE }

    val context: Context
        get() = getApplication()

    var bookShelves: List<BookShelf> = emptyList()
    var shelfKey: String = ""
    var editSetKey: String = ""
    var sortKey: String = ""
    var isListType = false
    var orientation = 0

    /** The shelf (or set, by its bundle code) whose books are shown. */
    var bookshelfId: String = ""
    var layoutViewFlag = true
    var listMode = false
    var sortIndex = 0
    val tag = "bookshelf_set_grid"

    val keyword = MutableLiveData<String?>()
    val filterTitle = MutableLiveData<String?>()
    val bookInfoList = MutableLiveData<List<BookInfoBundle>>()
    val countLiveData = MutableLiveData<Int>()
    val bundleInfoLiveData = MutableLiveData<BundleRecord?>()

    fun indexOfBookshelf(key: String?): Int =
        bookShelves.indexOfFirst { it.bookshelfId == key }.coerceAtLeast(0)

    fun findBookShelf(key: String?): BookShelf? = bookShelves.firstOrNull { it.bookshelfId == key }

    fun bookInfoLoadNotSelectId() = kr.co.belrolor.ebook.ui.main.bookInfoLoadNotSelectId(this)

    fun bookInfoLoadSearch(sortIndex: Int) = kr.co.belrolor.ebook.ui.main.bookInfoLoadSearch(this, sortIndex)

    fun bookInfoLoadSet() = kr.co.belrolor.ebook.ui.main.bookInfoLoadSet(this)

    fun bundleInfoLoad() = kr.co.belrolor.ebook.ui.main.bundleInfoLoad(this)
}
