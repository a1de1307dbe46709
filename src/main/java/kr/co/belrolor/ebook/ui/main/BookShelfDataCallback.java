/*
 * Reacts to a shelf refresh finishing. Every call stops the refresh indicator in the holder's
 * binding. Only a true result starts a new thread, which runs PagerSetDataCoroutine on an
 * IO-dispatcher scope to load this shelf's data into the holder at the given position.
 */
package kr.co.belrolor.ebook.ui.main;

import com.garvirio.crema.module.db.object.BookShelf;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

public final class BookShelfDataCallback implements Function1<Object, Object> {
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
        // The argument is unboxed directly, so null throws NullPointerException and a non-Boolean
        // value throws ClassCastException.
        boolean booleanValue = (Boolean) obj;
        BookShelfController holder = this.holder;
        holder.binding.refresh.setRefreshing(false);
        if (booleanValue) {
            BookShelf bookShelf = this.bookShelf;
            new Thread(() -> new PagerSetDataCoroutine(bookShelf, holder, holder.state, position)
                    .run(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()))).start();
        }
        return kotlin.Unit.INSTANCE;
    }
}
