/*
 * One DialogInterface click handler shared by three dialogs and chosen by kind. Kind 0 resumes
 * audiobook playback at a synced scrap position, kind 1 asks a notice list fragment to update a
 * notice, and any other value deletes a note annotation from a PelroNexDialog. owner and target
 * are untyped, and each branch casts them, so a kind that does not match the objects fails with
 * ClassCastException on click. The which argument is ignored, so the same action runs for
 * whichever button the listener is attached to.
 */
package kr.co.belrolor.ebook.audiobook;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garvirio.crema.module.db.object.BookAnnotation;

import java.util.ArrayList;

import kr.co.belrolor.ebook.cpviewer.adapter.MultiViewAdapter2;
import kr.co.belrolor.ebook.data.remote.model.noti.NotiItem;
import kr.co.belrolor.ebook.data.remote.model.scrap.ScrapEbook;
import kr.co.belrolor.ebook.ui.setting.NotiListFragment;
import app.pelronex.PelroNexAdapter;
import app.pelronex.PelroNexDialog;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final Object owner;
    public final int position;
    public final Object target;
    public final int kind;

    public DialogClickListener(Object owner, int position, Object target, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.position = position;
        this.target = target;
    }

    /**
     * Shortcut for kind 0, with the scrap record as the target.
     */
    public DialogClickListener(SyncStatusCallback callback, ScrapEbook ebook, int position) {
        this.kind = 0;
        this.owner = callback;
        this.target = ebook;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0: {
                SyncStatusCallback owner = (SyncStatusCallback) this.owner;
                ScrapEbook ebook = (ScrapEbook) this.target;
                // The offset text is parsed as float seconds and truncated, so "12.7" becomes 12
                // and then 12000 ms.
                int offsetSeconds = (int) Float.parseFloat(ebook.lastReadStartOffSet);
                // The multiplication is done in int before widening, so it holds for offsets up to
                // about 2147483 seconds.
                long startOffsetMs = offsetSeconds * 1000;

                AudioPlayerController player = owner.player;
                player.currentPositionMs = startOffsetMs;

                // -1 is passed as the previous position for this jump.
                player.jumpToChapter(this.position, -1L);
                return;
            }
            case 1: {
                MultiViewAdapter2 adapter = (MultiViewAdapter2) this.owner;
                // position indexes the notice list held in the adapter's items field.
                ArrayList items = (ArrayList) adapter.items;
                NotiItem item = (NotiItem) items.get(this.position);
                String notiId = item.getNotiId();

                NotiListFragment fragment = (NotiListFragment) this.target;
                NotiListFragment.requestNotiUpdate(fragment, notiId, 1);
                return;
            }
            default: {
                PelroNexAdapter owner = (PelroNexAdapter) this.owner;
                PelroNexDialog dialog = owner.dialog;

                ArrayList notes = dialog.notes;
                // The note is looked up by position first and then removed by identity from the
                // same list.
                BookAnnotation annotation = (BookAnnotation) notes.get(this.position);

                ArrayList notesList = dialog.notes;
                notesList.remove(annotation);

                dialog.bookRenderer.removeAnnotation(annotation, true);

                Handler handler = new Handler(Looper.getMainLooper());
                DelayedAction action = new DelayedAction(4, owner);
                // The follow-up action is posted 50 ms after the adapter's animation duration, so
                // it runs once the row animation has finished.
                long animDuration = owner.animDuration + 50;
                handler.postDelayed(action, animDuration);

                ConstraintLayout layout = (ConstraintLayout) this.target;
                layout.clearFocus();
                return;
            }
        }
    }
}
