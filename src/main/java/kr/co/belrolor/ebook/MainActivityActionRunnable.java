/*
 * Runnable that calls one of MainActivity's static tasks on the stored activity, chosen by the
 * kind given at construction. Kinds 0 to 5 go to the start, refresh, resume, sync, menu and badge
 * tasks. Kind 6 and any other value both run the download path check with false.
 */
package kr.co.belrolor.ebook;

public final class MainActivityActionRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;

    /**
     * i picks the task, and the activity stays referenced for as long as this runnable is kept.
     */
    public MainActivityActionRunnable(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                MainActivity.onStartTask(this.activity);
                return;
            case 1:
                MainActivity.onRefreshTask(this.activity);
                return;
            case 2:
                MainActivity.onResumeTask(this.activity);
                return;
            case 3:
                MainActivity.onSyncTask(this.activity);
                return;
            case 4:
                MainActivity.onMenuTask(this.activity);
                return;
            case 5:
                MainActivity.onBadgeTask(this.activity);
                return;
            case 6:
                this.activity.checkAndShowDownloadPathAlertDialog(false);
                return;
            default:
                this.activity.checkAndShowDownloadPathAlertDialog(false);
                return;
        }
    }
}
