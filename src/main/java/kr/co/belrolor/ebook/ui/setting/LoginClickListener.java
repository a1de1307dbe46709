/*
 * Forwards view clicks to one of five static LoginFragment handlers, chosen by the action code
 * passed in. Codes 0 to 3 map one to one onto onViewCreated$lambda$0 to $3, and every other code
 * goes to onViewCreated$lambda$4.
 */
package kr.co.belrolor.ebook.ui.setting;

import android.view.View;

public final class LoginClickListener implements View.OnClickListener {
    public final int action;
    public final LoginFragment fragment;

    public LoginClickListener(LoginFragment obj, int id) {
        this.action = id;
        this.fragment = obj;
    }

    @Override
    public final void onClick(View view) {
        LoginFragment this$0 = this.fragment;
        // The fragment and the clicked view are forwarded as they are; the class holds no state
        // beyond its two final fields.
        switch (this.action) {
            case 0:
                LoginFragment.onViewCreated$lambda$0(this$0, view);
                return;
            case 1:
                LoginFragment.onViewCreated$lambda$1(this$0, view);
                return;
            case 2:
                LoginFragment.onViewCreated$lambda$2(this$0, view);
                return;
            case 3:
                LoginFragment.onViewCreated$lambda$3(this$0, view);
                return;
            default:
                LoginFragment.onViewCreated$lambda$4(this$0, view);
                return;
        }
    }
}
