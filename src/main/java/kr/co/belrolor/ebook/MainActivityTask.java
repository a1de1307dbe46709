/*
 * Runnable that hands a stored view and MainActivity to one of two static handlers: kind 0 calls
 * onViewPosted, any other kind onViewLaidOut. Both get the view first.
 */
package kr.co.belrolor.ebook;

import android.view.View;

public final class MainActivityTask implements Runnable {
    public final int kind;
    public final View view;
    public final MainActivity activity;

    public MainActivityTask(View view, MainActivity mainActivity, int i) {
        this.kind = i;
        this.view = view;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                MainActivity.onViewPosted(this.view, this.activity);
                return;
            default:
                MainActivity.onViewLaidOut(this.view, this.activity);
                return;
        }
    }
}
