/*
 * Holds the bookshelf screens' shared state across configuration changes: cover info, the entered
 * title, author and keyword, counts, and the selected book. It also holds the LiveData through
 * which state and results are posted.
 */
package kr.co.belrolor.ebook.ui.main;

import androidx.lifecycle.ViewModel;

import app.book.query.CategoryRecord;

import com.garvirio.crema.module.db.object.BookShelf;

public final class BookshelfViewModel extends ViewModel {
    public CategoryRecord coverInfo;
    public final androidx.lifecycle.MutableLiveData stateLiveData;
    public final androidx.lifecycle.MutableLiveData resultLiveData;
    public String title = "";
    public String author = "";
    public String keyword = "";
    public int count;
    public int pageNumber;
    public BookShelf selectedBook;
    /**
     * Starts at -1, below any valid list index.
     */
    public int selectedIndex = -1;

    public BookshelfViewModel() {
        new androidx.lifecycle.MutableLiveData();
        stateLiveData = new androidx.lifecycle.MutableLiveData();
        resultLiveData = new androidx.lifecycle.MutableLiveData();
    }
}
