/*
 * A Runnable that the menu fragment posts to its handler; it shows one of three short
 * end-of-series toasts, picked by messageType.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender;

import kr.co.belrolor.epubreader.AppResources;
import kr.co.belrolor.lib.ui.ALToast;

public final class EndOfBookToast implements Runnable {
    public final int messageType;
    public final MenuDialogFragment fragment;

    public EndOfBookToast(MenuDialogFragment fragment, int messageType) {
        this.messageType = messageType;
        this.fragment = fragment;
    }
    @Override
    public final void run() {
        // 1 gives the latest-book message and 0 the last-book message; every other value,
        // including the 2 that the menu posts, falls through to the first-book message.
        switch (this.messageType) {
            case 1: {
                ALToast.shortMSG(this.fragment.getMActivity(), AppResources.string.viewerend_latest_book);
                return;
            }
            case 0: {
                ALToast.shortMSG(this.fragment.getMActivity(), AppResources.string.viewerend_last_book);
                return;
            }
        }
        ALToast.shortMSG(this.fragment.getMActivity(), AppResources.string.viewerend_first_book);
        return;
    }
}
