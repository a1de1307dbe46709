/*
 * Runs one of four static LoginFragment handlers when executed. Codes 0, 1 and 2 pick
 * kakaoLogin$lambda$24, onLogoutSuccess$lambda$21 and startGoogleLogin$lambda$42, and any other
 * code runs startKakaoLogin$lambda$14.
 */
package kr.co.belrolor.ebook.ui.setting;

public final class LoginRunnable implements Runnable {
    public final int action;
    public final LoginFragment fragment;

    public LoginRunnable(LoginFragment loginFragment, int i) {
        this.action = i;
        this.fragment = loginFragment;
    }

    @Override
    public final void run() {
        // Only the fragment is captured, so each handler reads any other state from it at run
        // time, not at construction.
        LoginFragment loginFragment = this.fragment;
        switch (this.action) {
            case 0:
                LoginFragment.kakaoLogin$lambda$24(loginFragment);
                return;
            case 1:
                LoginFragment.onLogoutSuccess$lambda$21(loginFragment);
                return;
            case 2:
                LoginFragment.startGoogleLogin$lambda$42(loginFragment);
                return;
            default:
                LoginFragment.startKakaoLogin$lambda$14(loginFragment);
                return;
        }
    }
}
