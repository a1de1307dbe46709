/*
 * Handles a click on a row's delete control by showing a confirmation alert that uses the
 * adapter's context. The delete listener gets the adapter, the row position and the clicked view.
 * Action 0 passes code 0 to the delete listener and 5 to the cancel listener.
 */
package kr.co.belrolor.ebook.cpviewer.adapter;

import android.content.Context;
import android.view.View;

import kr.co.belrolor.ebook.cpviewer.R;
import kr.co.belrolor.lib.ui.Alert;
import listeners.CancelClickListener;

public final class DeleteClickListener implements View.OnClickListener{
    public final int position;
    public final PelroNexAdapter item;

    public final int action;

    public DeleteClickListener(final PelroNexAdapter item, final int position, final int n) {
        this.action = n;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        switch (this.action) {
            // Listed first, but it still matches only codes other than 0, which pass 1 to the
            // delete listener and 4 to the cancel listener.
            default:
                final Context context = this.item.context;
                Alert.alert(context, "", context.getResources().getString(R.string.al_readers_note_delete_question), new DeleteAnnotationListener(this.item, this.position, view, 1), new CancelClickListener(4));
                break;
            case 0:
                final PelroNexAdapter item = this.item;
                final Context context2 = item.context;
                Alert.alert(context2, "", context2.getResources().getString(R.string.al_readers_note_delete_question), new DeleteAnnotationListener(item, this.position, view, 0), new CancelClickListener(5));
                break;
        }

    }
}
