/*
 * When invoked, clears and syncs the DownloadManager and then dismisses the download dialog.
 */
package kr.co.belrolor.ebook.ui;

import kr.co.belrolor.ebook.manager.DownloadManager;

public final class DismissActionFunction implements g6.a_2 {
    public final DownAndOpenFileDialog dialog;
    public DismissActionFunction(DownAndOpenFileDialog downAndOpenFileDialog) {
        super();
        this.dialog = downAndOpenFileDialog;
    }

    public final Object invoke() {
        // clearAll runs before sync, the same order DownloadClickListener uses on its cancelling
        // paths.
        DownloadManager.clearAll();
        DownloadManager.sync();
        this.dialog.dismiss();
        return kotlin.q.a;
    }
}
