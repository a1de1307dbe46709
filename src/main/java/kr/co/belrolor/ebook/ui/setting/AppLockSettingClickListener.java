/*
 * Routes clicks on the app-lock settings screen by the action code given at construction. Code 0
 * navigates the fragment up. Code 1 opens AppLockActivity with the intent extra "type" set to 3,
 * and any other code opens it with "type" set to 1. The fragment is held by reference, and its
 * context is read again at click time.
 */
package kr.co.belrolor.ebook.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import kr.co.belrolor.ebook.AppLockActivity;

public final class AppLockSettingClickListener implements View.OnClickListener {
    public final int action;
    public final AppLockSettingFragment fragment;

    public AppLockSettingClickListener(AppLockSettingFragment obj, int id) {
        this.action = id;
        this.fragment = obj;
    }

    @Override
    public final void onClick(View view) {
        AppLockSettingFragment this$0 = this.fragment;
        // Each case returns at once, so no branch falls through into the next.
        switch (this.action) {
            case 0:
                this$0.navigateUp();
                return;
            case 1: {
                Intent intent = new Intent(this$0.getContext(), AppLockActivity.class);
                int i = AppLockActivity.DEFAULT_TYPE;
                intent.putExtra("type", 3);
                Context context = this$0.getContext();
                // If the fragment is no longer attached, getContext() returns null, and the
                // activity is not started.
                if (context != null) {
                    context.startActivity(intent);
                }
                return;
            }
            default: {
                Intent intent = new Intent(this$0.getContext(), AppLockActivity.class);
                int i = AppLockActivity.DEFAULT_TYPE;
                // Every code other than 0 and 1, negative codes included, ends up here and asks
                // for type 1.
                intent.putExtra("type", 1);
                Context context = this$0.getContext();
                if (context != null) {
                    context.startActivity(intent);
                }
                return;
            }
        }
    }
}
