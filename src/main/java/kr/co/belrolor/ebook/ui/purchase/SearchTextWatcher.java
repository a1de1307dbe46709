/*
 * Debounces search input: each text change cancels the task posted for the previous edit, and
 * afterTextChanged posts a new MainThreadTask 500 ms later, so only an edit followed by half a
 * second without changes reaches it. Mode 0 serves PurchaseBaseFragment; mode 1 serves
 * PurchaseSearchFragment and also marks its keyboard as on at each change.
 */
package kr.co.belrolor.ebook.ui.purchase;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.fragment.app.Fragment;

import app.background.AppConstants;
import app.dispatch.MainThreadTask;

import java.util.Objects;

public final class SearchTextWatcher implements TextWatcher {
    /**
     * Holds the last posted task, the only one that can still be cancelled; it stays set after the
     * task runs, and removing a callback that already ran does nothing.
     */
    public Runnable pendingRunnable;
    public final int mode;
    public final Fragment fragment;
    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * watcher, and the delayed tasks run there.
     */
    public final Handler handler = new Handler();

    private void ignoreTextEdit(int i, int i2, int i3, CharSequence charSequence) {
    }

    private void ignoreTextEditDelayed(int i, int i2, int i3, CharSequence charSequence) {
    }

    public SearchTextWatcher(PurchaseSearchFragment purchaseSearchFragment) {
        this.mode = 1;
        this.fragment = purchaseSearchFragment;
    }

    public SearchTextWatcher(PurchaseBaseFragment purchaseBaseFragment) {
        this.mode = 0;
        this.fragment = purchaseBaseFragment;
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.mode) {
        }
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.mode) {
            case 0:
                MainThreadTask mainThreadTask = (MainThreadTask) this.pendingRunnable;
                if (mainThreadTask != null) {
                    // Typing "ab" quickly posts a task after "a"; the change for "b" removes it
                    // here before afterTextChanged posts the replacement, so one task runs, 500 ms
                    // after "b".
                    this.handler.removeCallbacks(mainThreadTask);
                    return;
                }
                return;
            default:
                ((PurchaseSearchFragment) this.fragment).setKeyboardOn(true);
                Objects.toString(charSequence);
                int baseCode = AppConstants.BASE_CODE;
                MainThreadTask pendingTask = (MainThreadTask) this.pendingRunnable;
                if (pendingTask != null) {
                    this.handler.removeCallbacks(pendingTask);
                    return;
                }
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        switch (this.mode) {
            case 0:
                this.pendingRunnable = new MainThreadTask(this, editable, (PurchaseBaseFragment) this.fragment);
                this.handler.postDelayed(this.pendingRunnable, 500L);
                return;
            default:
                this.pendingRunnable = new MainThreadTask(10, editable, (PurchaseSearchFragment) this.fragment);
                this.handler.postDelayed(this.pendingRunnable, 500L);
                return;
        }
    }
}
