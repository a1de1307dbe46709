package kr.co.belrolor.ebook.ui.main;

import app.book.query.BookDbSync;

/**
 * Deferred MainFragment start-up steps chosen by selector. Any value above 4 or below 0 asks the
 * main activity model for a shelf sync.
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
                // Cases 0 and 1 (the wait dialogs of a database update and of its retry) sync the
                // book data off the main thread, then reload the shelf.
                BookDbSync.syncBookData(mainFragment.getMActivity());
                // Back on the main thread the shelf is rebuilt from the synced data.
                mainFragment.getMActivity().runOnUiThread(() -> mainFragment.reloadAllView(false, true, -1));
                return;
            case 1:
                BookDbSync.syncBookData(mainFragment.getMActivity());
                // The retry rebuilds the shelf from the synced data the same way.
                mainFragment.getMActivity().runOnUiThread(() -> mainFragment.reloadAllView(false, true, -1));
                return;
            case 2:
                NavigateToBookshelfKt.navigateToBookshelf(mainFragment);
                return;
            case 3:
                mainFragment.getMainActivityModel().clearSyncRequested();
                return;
            case 4:
                ReloadAllViewOnlyKt.reloadAllViewOnly(mainFragment);
                return;
            default:
                mainFragment.getMainActivityModel().isSyncRequestedFlow().setValue(true);
                return;
        }
    }
}
