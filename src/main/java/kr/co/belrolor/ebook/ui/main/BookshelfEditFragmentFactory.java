/*
 * Builds one edit page on demand for the edit fragment's pager: selector 0 yields a
 * DefaultCoverFragment and every other value a LoadImageFragment, each given the edit fragment's
 * view model so both pages share it.
 */
package kr.co.belrolor.ebook.ui.main;

public final class BookshelfEditFragmentFactory implements kotlin.jvm.functions.Function0<Object> {
    public final int selector;

    public final BookshelfEditFragment fragment;

    public BookshelfEditFragmentFactory(BookshelfEditFragment bookshelfEditFragment, int selector) {
        this.selector = selector;
        this.fragment = bookshelfEditFragment;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return new BookshelfEditFragment.DefaultCoverFragment(fragment.getViewModel());
            default:
                return new BookshelfEditFragment.LoadImageFragment(fragment.getViewModel());
        }
    }
}
