/*
 * Completion callback passed to the Kakao SDK login calls, which receives either a token or an
 * error. On a token, it shows a wait dialog that runs a LoginReloadTask built from the values
 * captured at construction. On an error, or when both arguments are null, it has no visible
 * effect. It always returns Unit, as the Kotlin Function2 contract requires.
 */
package kr.co.belrolor.ebook.manager;

import com.kakao.sdk.auth.model.OAuthToken;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import listener.LoginResultListener;
import app.provider.SingletonProvider;
import app.localdata.LoginState;
import ui.AppLockContext;
import app.background.AppConstants;
import kr.co.belrolor.ebook.data.preference.MainPreferences;
import kr.co.belrolor.lib.ui.WaitDialog;

public final class KakaoLoginCallback implements Function2 {
    public final AppLockContext activity;
    public final MainPreferences preferences;
    public final LoginState callback;
    public final String token;
    public final LoginResultListener listener;
    public final SingletonProvider completion;

    /**
     * The task argument is not stored; only the remaining values are kept for the reload step.
     */
    public KakaoLoginCallback(KakaoLoginTask task, final AppLockContext activity, final MainPreferences mainPreferences, final LoginState loginState, final String tag, final LoginResultListener listener, final SingletonProvider completion) {
        this.activity = activity;
        this.preferences = mainPreferences;
        this.callback = loginState;
        // Holds the tag argument, which is passed on to LoginReloadTask.
        this.token = tag;
        this.listener = listener;
        this.completion = completion;
    }

    @Override
    public final Object invoke(Object result, Object throwable) {
        // The casts are unchecked: the first argument must be an OAuthToken or null and the second
        // a Throwable or null, or a ClassCastException is thrown.
        OAuthToken oAuthToken = (OAuthToken) result;
        Throwable t = (Throwable) throwable;
        // The error is checked first, so a call that carries both a token and an error takes the
        // error branch.
        if (t != null) {
            t.toString();
            int baseCode = AppConstants.BASE_CODE;

        } else if (oAuthToken != null) {
            int baseCode = AppConstants.BASE_CODE;
            com.bumptech.glide.f_2.a = true;
            AppLockContext activity = this.activity;
            WaitDialog dialog = new WaitDialog(activity);
            // Builds the reload task with the same arguments, including false, as
            // KakaoLoginTask.showWaitDialog, so both paths reload the login the same way.
            dialog.wait(2132017730, new LoginReloadTask(activity, preferences, token, callback, false, listener, completion));
        }
        return Unit.INSTANCE;
    }
}
