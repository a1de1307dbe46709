package kr.co.belrolor.ebook.ui.main;

import com.garvirio.crema.module.db.object.BookShelf;

public final class BookShelfDataCallback implements g6.b_2 {
    public final BookShelfController holder;

    public final BookShelf bookShelf;

    public final int position;

    public BookShelfDataCallback(BookShelfController pagerViewHolder, BookShelf bookShelf, int position) {
        this.holder = pagerViewHolder;
        this.bookShelf = bookShelf;
        this.position = position;
    }

    @Override
    public final Object invoke(Object obj) {
        // obj must be a non-null Boolean. Unboxing null throws NullPointerException before the
        // refresh spinner is stopped.
        boolean booleanValue = (Boolean) obj;
        BookShelfController holder = this.holder;
        // Stops the spinner on both outcomes. Only true reloads the shelf, using the position
        // captured at construction.
        holder.binding.swipeRefreshLayout.setRefreshing(false);
        if (booleanValue) {
            BookShelf bookShelf = this.bookShelf;
            o6.d_2 scheduler = kotlinx.coroutines.H_2.a;
            kotlinx.coroutines.y_2.s(kotlinx.coroutines.y_2.a(o6.c_2.w0), null, null, new MainPagerAdapter$PagerViewHolder$setDataAndAdapter$1(bookShelf, holder, holder.state, position, null), 3);
        }
        return kotlin.Unit.INSTANCE;
    }
}
