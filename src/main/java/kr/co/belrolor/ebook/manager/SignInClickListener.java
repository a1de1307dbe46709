/*
 * Dialog button listener that opens the login dialog through AccountUtils when clicked, passing
 * along the activity, the preferences, the remember-login choice and both result callbacks stored
 * at construction.
 */
package kr.co.belrolor.ebook.manager;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kr.co.belrolor.ebook.data.preference.MainPreferences;
import androidx.appcompat.app.AppCompatActivity;

public final class SignInClickListener implements DialogInterface.OnClickListener {
    public final AppCompatActivity activity;
    public final MainPreferences preferences;
    public final boolean rememberLogin;
    public final Function0<Unit> onSuccess;
    public final Function0<Unit> onFailure;

    public SignInClickListener(AppCompatActivity activity, MainPreferences mainPreferences, boolean rememberLogin, Function0<Unit> onSuccess, Function0<Unit> onFailure) {
        this.activity = activity;
        this.preferences = mainPreferences;
        this.rememberLogin = rememberLogin;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        AppCompatActivity activity = this.activity;
        Function0<Unit> onSuccess = this.onSuccess;
        Function0<Unit> onFailure = this.onFailure;
        // The dialog and the button index are ignored, so every button using this listener opens
        // the same login dialog. The final true is a fixed argument, not a stored field, so no
        // instance can change it.
        AccountUtils.showLoginDialog(activity, preferences, rememberLogin, onSuccess, onFailure, true);
    }
}
