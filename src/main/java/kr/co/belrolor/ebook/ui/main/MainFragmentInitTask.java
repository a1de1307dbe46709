package kr.co.belrolor.ebook.ui.main;

import app.book.query.BookDbSync;

/**
 * Deferred MainFragment start-up steps chosen by selector. Any value above 4 or below 0 refreshes
 * the main activity model.
 */
public final class MainFragmentInitTask implements Runnable {
    public final int selector;

    public final MainFragment fragment;

    public MainFragmentInitTask(MainFragment mainFragment, int selector) {
        this.selector = selector;
        this.fragment = mainFragment;
    }

    @Override
    public final void run() {
        MainFragment mainFragment = fragment;
        switch (selector) {
            case 0:
                // syncBookData returns before the follow-up object is built, so the follow-up
                // comes after the sync call. Cases 0 and 1 differ only in that follow-up.
                BookDbSync.syncBookData(mainFragment.getMActivity());
                o6.d_2 scheduler = kotlinx.coroutines.H_2.a;
                kotlinx.coroutines.y_2.s(kotlinx.coroutines.y_2.a(kotlinx.coroutines.internal.m_2.a), null, null, new MainFragment$initStartCheck$2$1$1$1$1(mainFragment, null), 3);
                return;
            case 1:
                BookDbSync.syncBookData(mainFragment.getMActivity());
                o6.d_2 scheduler2 = kotlinx.coroutines.H_2.a;
                kotlinx.coroutines.y_2.s(kotlinx.coroutines.y_2.a(kotlinx.coroutines.internal.m_2.a), null, null, new MainFragment$initStartCheck$2$2$1$1$1(mainFragment, null), 3);
                return;
            case 2:
                MainFragment.navigateToBookshelfStart(mainFragment);
                return;
            case 3:
                MainFragment.clearBookshelfSyncState(mainFragment);
                return;
            case 4:
                MainFragment.reloadAfterSyncBannerHide(mainFragment);
                return;
            default:
                mainFragment.getMainActivityModel().refresh();
                return;
        }
    }
}
