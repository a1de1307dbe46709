package kr.co.belrolor.ebook.ui.main;

import java.util.Map;

import kotlin.Pair;

public final class BookshelfEditPagerAdapter extends K1.f_2 {
    public final Map<Integer, g6.a_2> pageFactories;

    public BookshelfEditPagerAdapter(BookshelfEditFragment bookshelfEditFragment, BookshelfEditFragment bookshelfEditFragment2) {
        // Only the second fragment reaches the superclass.
        super(bookshelfEditFragment2);
        // Pages exist only at keys 0 and initialPage.
        this.pageFactories = kotlin.collections.u_2.s(new Pair<>(0, new BookshelfEditFragmentFactory(bookshelfEditFragment, 0)), new Pair<>(bookshelfEditFragment.initialPage, new BookshelfEditFragmentFactory(bookshelfEditFragment, 1)));
    }

    @Override
    public final int c() {
        return this.pageFactories.size();
    }

    @Override
    public final androidx.fragment.app.Fragment q(int position) {
        g6.a_2 factory = this.pageFactories.get(position);
        androidx.fragment.app.Fragment page = factory != null ? (androidx.fragment.app.Fragment) factory.invoke() : null;
        // A position without a factory throws IndexOutOfBoundsException. Each call creates a new
        // fragment.
        if (page == null) {
            throw new IndexOutOfBoundsException();
        }
        return page;
    }
}
