package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;

import androidx.viewbinding.ViewBinding;
import kr.co.belrolor.ebook.ui.custom.CustomSnsLoginBtn;
import kr.co.belrolor.lib.widget.FullHead;

/**
 * Holds the login screen's views so callers can skip repeated lookups. Every field is final and
 * set once in the constructor.
 */
public final class LoginBinding implements ViewBinding {

    public final FrameLayout container;

    public final CustomSnsLoginBtn snsLoginButton1;

    public final CustomSnsLoginBtn snsLoginButton2;

    public final AppCompatButton submitButton;

    public final CustomSnsLoginBtn snsLoginButton3;

    public final AppCompatCheckBox autoLoginCheckBox;

    public final AppCompatEditText idInput;

    public final AppCompatEditText passwordInput;

    public final FullHead header;

    /**
     * Arguments are stored as given with no null check, so a missing view only shows up when a
     * caller reads its field.
     */
    public LoginBinding(final FrameLayout container, final CustomSnsLoginBtn snsLoginButton1,
                        final CustomSnsLoginBtn snsLoginButton2, final AppCompatButton submitButton,
                        final CustomSnsLoginBtn snsLoginButton3, final AppCompatCheckBox autoLoginCheckBox,
                        final AppCompatEditText idInput, final AppCompatEditText passwordInput,
                        final FullHead header) {
        this.container = container;
        this.snsLoginButton1 = snsLoginButton1;
        this.snsLoginButton2 = snsLoginButton2;
        this.submitButton = submitButton;
        this.snsLoginButton3 = snsLoginButton3;
        this.autoLoginCheckBox = autoLoginCheckBox;
        this.idInput = idInput;
        this.passwordInput = passwordInput;
        this.header = header;
    }

    /**
     * Returns the container frame, which is the first constructor argument.
     */
    @Override
    public View getRoot() {
        return container;
    }
}
