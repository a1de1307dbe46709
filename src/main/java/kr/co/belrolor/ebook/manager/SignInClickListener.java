package kr.co.belrolor.ebook.manager;

import android.content.DialogInterface;

import function.Action;
import kr.co.belrolor.ebook.data.preference.MainPreferences;
import ui.AppLockContext;

/**
 * Any button press opens the login dialog with the stored activity, preferences, remember flag and
 * both callbacks.
 */
public final class SignInClickListener implements DialogInterface.OnClickListener {
    public final AppLockContext activity;
    public final MainPreferences preferences;
    public final boolean rememberLogin;
    public final Action onSuccess;
    public final Action onFailure;

    public SignInClickListener(AppLockContext activity, MainPreferences mainPreferences, boolean rememberLogin, Action onSuccess, Action onFailure) {
        this.activity = activity;
        this.preferences = mainPreferences;
        this.rememberLogin = rememberLogin;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        AppLockContext activity = this.activity;
        Action onSuccess = this.onSuccess;
        Action onFailure = this.onFailure;
        // The which argument is ignored, and the final true is passed unchanged on every click.
        AccountUtils.showLoginDialog(activity, preferences, rememberLogin, onSuccess, onFailure, true);
    }
}
