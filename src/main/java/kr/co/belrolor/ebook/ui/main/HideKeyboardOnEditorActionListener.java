package kr.co.belrolor.ebook.ui.main;

import android.view.KeyEvent;
import android.widget.TextView;

import app.background.CommonUtils;

/**
 * The keyboard's action key on the shelf name field closes the keyboard; the text stays for the
 * confirm button.
 */
public final class HideKeyboardOnEditorActionListener implements TextView.OnEditorActionListener {
    public final BookshelfNewAddAndCategoryFragment fragment;

    public HideKeyboardOnEditorActionListener(BookshelfNewAddAndCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        CommonUtils.hideKeyboard(fragment.getContext(), view);
        return true;
    }
}
