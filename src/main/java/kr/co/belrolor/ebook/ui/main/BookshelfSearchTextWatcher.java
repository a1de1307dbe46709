/*
 * Debounces search input. Each text change cancels the task still waiting on the handler, and
 * afterTextChanged posts a new BackgroundActionTask carrying the edited text, the fragment and the
 * add-button flag. Because onTextChanged runs before afterTextChanged for each edit, typing 'a'
 * and then 'b' 200 ms later cancels the first task. Only the search for 'ab' runs, 500 ms after
 * 'b'.
 */
package kr.co.belrolor.ebook.ui.main;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.Objects;

import app.background.AppConstants;
import app.ui.actions.BackgroundActionTask;

public final class BookshelfSearchTextWatcher implements TextWatcher {
    public BackgroundActionTask pendingRunnable;
    public final Handler handler;
    public final boolean isAddButton;
    public final BookshelfBookSearchAddFragment fragment;

    public BookshelfSearchTextWatcher(BookshelfBookSearchAddFragment bookshelfBookSearchAddFragment, boolean isAddButton) {
        this.fragment = bookshelfBookSearchAddFragment;
        this.isAddButton = isAddButton;
        // The no-argument Handler uses the constructing thread's Looper, so the watcher must be
        // built on a Looper thread such as the main thread.
        this.handler = new Handler();
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        // Search runs once typing has paused for half a second
        BackgroundActionTask runnable = this.pendingRunnable = new BackgroundActionTask(editable, fragment, isAddButton, 2);
        this.handler.postDelayed(runnable, 500L);
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.setKeyboardOn(true);
        Objects.toString(s);
        int baseCode = AppConstants.BASE_CODE;
        BackgroundActionTask runnable = this.pendingRunnable;
        if (runnable != null) {
            this.handler.removeCallbacks(runnable);
        }
    }
}
