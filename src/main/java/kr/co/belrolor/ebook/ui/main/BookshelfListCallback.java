/*
 * Routes one result callback of BookshelfListFragment by selector. With 0 the argument is cast to
 * an ApplyResult, and with any other value to the loaded ArrayList. Whatever the fragment's static
 * handler returns is passed back.
 */
package kr.co.belrolor.ebook.ui.main;

import java.util.ArrayList;

import kr.co.belrolor.ebook.ApplyResult;

public final class BookshelfListCallback implements kotlin.jvm.functions.Function1<Object, Object> {
    public final int selector;

    public final BookshelfListFragment fragment;

    public BookshelfListCallback(BookshelfListFragment bookshelfListFragment, int selector) {
        this.selector = selector;
        this.fragment = bookshelfListFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (selector) {
            case 0:
                return BookshelfListFragment.onApplyResult(fragment, (ApplyResult) obj);
            default:
                return BookshelfListFragment.onListLoaded(fragment, (ArrayList) obj);
        }
    }
}
