package app.ui2;

import kr.co.belrolor.ebook.audiobook.DialogClickListener;
import kr.co.belrolor.ebook.audiobook.SyncStatusCallback;
import kr.co.belrolor.ebook.data.remote.model.scrap.ScrapEbook;
import kr.co.belrolor.lib.ui.Alert;

/**
 * Kind 2 asks on the player whether to continue from the position another device saved; OK jumps
 * to that chapter and offset.
 */
public final class SyncPostRunnable implements Runnable {
    public final SyncStatusCallback owner;
    public final String message;
    public final ScrapEbook data;
    public final int chapterNo;
    public final int kind;

    public SyncPostRunnable(SyncStatusCallback owner, String message, ScrapEbook data, int chapterNo, int kind) {
        this.owner = owner;
        this.message = message;
        this.data = data;
        this.chapterNo = chapterNo;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Alert.OKCancel(owner.player.contextActivity, message, new DialogClickListener(owner, data, chapterNo));
    }
}
