/*
 * Handles clicks for the notification list screen. Action 0 navigates up. Any other action shows
 * an OK/Cancel alert that, through its listener, removes all notification items from the fragment.
 */
package kr.co.belrolor.ebook.ui.setting;

import android.view.View;

import androidx.fragment.app.Fragment;

import kr.co.belrolor.lib.ui.Alert;

public final class NotiListClickListener implements View.OnClickListener {
    public final int action;
    public final NotiListFragment fragment;

    public NotiListClickListener(NotiListFragment obj, int id) {
        this.action = id;
        this.fragment = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.fragment.navigateUp();
                return;
            default: {
                Fragment fragment = this.fragment;
                // Removal happens only inside the lambda handed to Alert.OKCancel, not at click
                // time.
                Alert.OKCancel(fragment.getContext(), 2132018056, (dialog, which) -> NotiListFragment.removeAllNotiItems(this.fragment));
                return;
            }
        }
    }
}
