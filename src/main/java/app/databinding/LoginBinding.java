/*
 * Binds the fragment_login layout: a FrameLayout root with three CustomSnsLoginBtn views, a submit
 * button, an auto-login checkbox, id and password inputs and a FullHead header. inflate creates
 * the tree detached, adds it to the parent only when asked, and hands it to bind. bind looks up
 * the eight children by id and throws a NullPointerException naming the first absent one;
 * otherwise it casts the root and calls the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;

import androidx.viewbinding.ViewBinding;
import kr.co.belrolor.ebook.ui.custom.CustomSnsLoginBtn;
import kr.co.belrolor.lib.widget.FullHead;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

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

    public LoginBinding(final FrameLayout container, final CustomSnsLoginBtn snsLoginButton1,
                        final CustomSnsLoginBtn snsLoginButton2, final AppCompatButton submitButton,
                        final CustomSnsLoginBtn snsLoginButton3, final AppCompatCheckBox autoLoginCheckBox,
                        final AppCompatEditText idInput, final AppCompatEditText passwordInput,
                        final FullHead header) {
        // Parameters are stored by position. submitButton sits between snsLoginButton2 and
        // snsLoginButton3, and idInput and passwordInput share a type, so a caller that swaps any
        // of these compiles and binds the wrong view.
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

    @Override
    public View getRoot() {
        return container;
    }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so inflate returns the FrameLayout itself, which is what bind
    // casts.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    // A null parent with attachToParent true throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Lookup order is 1, 2, submit, 3, then the checkbox, the two inputs and the header. This
      // order only affects which absent id is named first.
      id = R.id.sns_login_button1;
      CustomSnsLoginBtn snsLoginButton1 = ViewBindings.findChildViewById(rootView, id);
      if (snsLoginButton1 == null) {
        break missingId;
      }

      id = R.id.sns_login_button2;
      CustomSnsLoginBtn snsLoginButton2 = ViewBindings.findChildViewById(rootView, id);
      if (snsLoginButton2 == null) {
        break missingId;
      }

      id = R.id.submit_button;
      AppCompatButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.sns_login_button3;
      CustomSnsLoginBtn snsLoginButton3 = ViewBindings.findChildViewById(rootView, id);
      if (snsLoginButton3 == null) {
        break missingId;
      }

      id = R.id.auto_login_check_box;
      AppCompatCheckBox autoLoginCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (autoLoginCheckBox == null) {
        break missingId;
      }

      // id_input and password_input are both AppCompatEditText. A layout that swaps the two ids
      // still binds without error, with each field holding the other input.
      id = R.id.id_input;
      AppCompatEditText idInput = ViewBindings.findChildViewById(rootView, id);
      if (idInput == null) {
        break missingId;
      }

      id = R.id.password_input;
      AppCompatEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      // header is fetched last, so if only it is absent the seven earlier lookups succeed before
      // the exception names it.
      id = R.id.header;
      FullHead header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The root must be a FrameLayout; any other root type throws ClassCastException here.
      return new LoginBinding((FrameLayout) rootView, snsLoginButton1, snsLoginButton2, submitButton, snsLoginButton3, autoLoginCheckBox, idInput, passwordInput, header);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
