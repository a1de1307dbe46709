/*
 * Click listener for the splash guide screen: kind 0 sends the click to SplashActivity's start
 * handler and any other kind to its next handler, both given the activity and the clicked view.
 */
package kr.co.belrolor.ebook;

import android.view.View;

public final class SplashClickListener implements View.OnClickListener {
    public final int kind;
    public final SplashActivity activity;

    public SplashClickListener(SplashActivity splashActivity, int i) {
        this.kind = i;
        this.activity = splashActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                SplashActivity.onGuideStartClick(this.activity, view);
                return;
            default:
                SplashActivity.onGuideNextClick(this.activity, view);
                return;
        }
    }
}
