/*
 * Carries a login result and a LoginFragment to a later run() call, which invokes one of two
 * static fragment handlers. The constructor used fixes which one. Arguments (result, fragment)
 * give action 0 and execAladinSnsLogin$lambda$13$lambda$12; arguments (fragment, result) give
 * action 1 and onGooglePlayServiceError$lambda$39.
 */
package kr.co.belrolor.ebook.ui.setting;

import kr.co.belrolor.ebook.data.remote.model.auth.ALoginResult;

public final class LoginResultRunnable implements Runnable {
    public final int action;
    public final ALoginResult loginResult;
    public final LoginFragment fragment;

    public LoginResultRunnable(ALoginResult aLoginResult, LoginFragment loginFragment) {
        this.action = 0;
        this.loginResult = aLoginResult;
        this.fragment = loginFragment;
    }

    public LoginResultRunnable(LoginFragment loginFragment, ALoginResult aLoginResult) {
        this.action = 1;
        this.fragment = loginFragment;
        this.loginResult = aLoginResult;
    }

    @Override
    public final void run() {
        ALoginResult aLoginResult = this.loginResult;
        LoginFragment loginFragment = this.fragment;
        // Both handlers take the result first and the fragment second, whichever constructor order
        // was used.
        switch (this.action) {
            case 0:
                LoginFragment.execAladinSnsLogin$lambda$13$lambda$12(aLoginResult, loginFragment);
                return;
            default:
                LoginFragment.onGooglePlayServiceError$lambda$39(aLoginResult, loginFragment);
                return;
        }
    }
}
