/*
 * Routes one of six SetBookshelfFragment observers by selector, casting the untyped argument to
 * what that handler expects. The types are a Boolean refresh result, an ApplyResult, an Integer
 * count, a List, a String title, and a BundleRecord for any other selector.
 */
package kr.co.belrolor.ebook.ui.main;

import java.util.List;

import app.book.query.BundleRecord;
import kr.co.belrolor.ebook.ApplyResult;

public final class SetBookshelfFunctionCallback implements kotlin.jvm.functions.Function1<Object, Object> {
    public final int selector;

    public final SetBookshelfFragment fragment;

    public SetBookshelfFunctionCallback(SetBookshelfFragment setBookshelfFragment, int selector) {
        this.selector = selector;
        this.fragment = setBookshelfFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (selector) {
            case 0:
                // Unboxing here makes a null value throw NullPointerException, and a value of the
                // wrong type in any case throws ClassCastException.
                boolean booleanValue = (Boolean) obj;
                return SetBookshelfFragment.onRefreshResult(fragment, booleanValue);
            case 1:
                return SetBookshelfFragment.onSetResult(fragment, (ApplyResult) obj);
            case 2:
                return SetBookshelfFragment.onCountChanged(fragment, (Integer) obj);
            case 3:
                return SetBookshelfFragment.onBookListChanged(fragment, (List) obj);
            case 4:
                return SetBookshelfFragment.onTitleChanged(fragment, (String) obj);
            default:
                return SetBookshelfFragment.onBundleInfoChanged(fragment, (BundleRecord) obj);
        }
    }
}
