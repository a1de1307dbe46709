/*
 * Runnable that hands its stored text to one MainFragment static step when it runs. Selector 0
 * calls syncBookshelfFromType and any other value calls loadBookshelfItemDownTask. The thread it
 * runs on is chosen by whoever posts it.
 */
package kr.co.belrolor.ebook.ui.main;

public final class MainFragmentTask implements Runnable {
    public final int selector;

    public final MainFragment fragment;

    public final String text;

    public MainFragmentTask(MainFragment mainFragment, String str, int selector) {
        this.selector = selector;
        this.fragment = mainFragment;
        this.text = str;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                MainFragment.syncBookshelfFromType(fragment, text);
                return;
            default:
                MainFragment.loadBookshelfItemDownTask(fragment, text);
                return;
        }
    }
}
