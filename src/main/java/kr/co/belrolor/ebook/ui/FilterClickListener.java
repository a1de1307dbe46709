/*
 * Click listener whose kind picks the target. Kind 0 cancels an AnnotationSyncDialog by reporting
 * false to its callback and then dismissing it. Other kinds pass the click to
 * FilterFragment.onCloseClick.
 */
package kr.co.belrolor.ebook.ui;

import android.view.View;

public final class FilterClickListener implements View.OnClickListener {
    public final int kind;
    public final View.OnCreateContextMenuListener listener;
    public FilterClickListener(View.OnCreateContextMenuListener onCreateContextMenuListener, int i) {
        super();
        this.kind = i;
        this.listener = onCreateContextMenuListener;
    }

    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AnnotationSyncDialog annotationSyncDialog = (AnnotationSyncDialog) this.listener;
                // The callback receives false before dismiss is called.
                annotationSyncDialog.callback.invoke(Boolean.FALSE);
                annotationSyncDialog.dismiss();
                break;
            default:
                FilterFragment.onCloseClick((FilterFragment) this.listener, view);
                break;
        }
    }
}
