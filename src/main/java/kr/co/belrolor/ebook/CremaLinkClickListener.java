/*
 * Forwards view clicks to one of two static handlers on the link activity, picked by the kind
 * given at construction: 0 goes to the primary handler, any other value to the secondary one.
 */
package kr.co.belrolor.ebook;

import android.view.View;

public final class CremaLinkClickListener implements View.OnClickListener {
    public final int kind;
    public final CremaLinkActivity activity;

    public CremaLinkClickListener(CremaLinkActivity cremaLinkActivity, int i) {
        this.kind = i;
        this.activity = cremaLinkActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                CremaLinkActivity.onPrimaryClick(this.activity, view);
                return;
            default:
                CremaLinkActivity.onSecondaryClick(this.activity, view);
                return;
        }
    }
}
