package kr.co.belrolor.ebook;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import app.background.CommonUtils;
import app.book.query.BookInfoBundle;
import app.pelronex.DeleteAnnotationListener;
import app.pelronex.PelroNexAdapter;
import com.garvirio.crema.module.db.DBHelper;
import com.garvirio.crema.module.db.object.BookAnnotation;
import kotlin.jvm.internal.Ref;
import kr.co.belrolor.ebook.audiobook.AudioPlayerController;
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord;
import kr.co.belrolor.ebook.manager.BookRemover;
import kr.co.belrolor.ebook.ui.DownAndOpenFileDialog;
import kr.co.belrolor.ebook.ui.purchase.PurchaseClickType;
import kr.co.belrolor.ebook.ui.purchase.PurchaseSearchFragment;

/**
 * OK of five dialogs, picked by kind (the three fields mean something different for each):
 * 1, the audiobook jump-time dialog: the chosen entry of audio_jump_list is saved as "jump_time"
 * and its seconds are shown on the jump buttons; 3, deleting books whose notes are not uploaded
 * yet: they are deleted too, then the caller's step runs; 5, the mobile-data warning of the
 * purchase search: the record is queued for download; 6, "no purchase info, purchase it?": the item
 * is looked up and downloaded through DownAndOpenFileDialog, as the direct branch of PurchaseUtil
 * does; 7, deleting one note of the reader's note list: it leaves the book (syncAnnotation) and the list.
 */
public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public DialogClickHandler(AudioPlayerController controller, String[] options, int[] selection, int kind) {
        this.first = controller;
        this.second = options;
        this.third = selection;
        this.kind = kind;
    }

    public DialogClickHandler(FragmentActivity activity, ArrayList<?> books, Runnable done, int kind) {
        this.first = activity;
        this.second = books;
        this.third = done;
        this.kind = kind;
    }

    public DialogClickHandler(DeleteAnnotationListener listener, View view, BookAnnotation note, int kind) {
        this.first = listener;
        this.second = view;
        this.third = note;
        this.kind = kind;
    }

    public DialogClickHandler(PurchaseClickType clickType, PurchaseSearchFragment fragment, PurchaseRecord record, int kind) {
        this.first = clickType;
        this.second = fragment;
        this.third = record;
        this.kind = kind;
    }

    public DialogClickHandler(Activity activity, String itemId, Ref.IntRef saleType, int kind) {
        this.first = activity;
        this.second = itemId;
        this.third = saleType;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 3: {
                FragmentActivity activity = (FragmentActivity) first;
                ArrayList<?> books = (ArrayList<?>) second;
                Runnable done = (Runnable) third;
                new Thread(() -> {
                    for (Object book : books) {
                        BookRemover.INSTANCE.deleteBookFromInfo(DBHelper.getInstance(activity), (BookInfoBundle) book);
                    }
                    activity.runOnUiThread(done);
                }).start();
                return;
            }
            case 7: {
                PelroNexAdapter adapter = ((DeleteAnnotationListener) first).adapter;
                BookAnnotation note = (BookAnnotation) third;
                adapter.dialog.bookRenderer.syncAnnotation(note, true);
                adapter.dialog.notes.remove(note);
                adapter.notifyDataSetChanged();
                return;
            }
            case 5:
                ((PurchaseSearchFragment) second).addToDownLoadManager((PurchaseRecord) third);
                return;
            case 6:
                new DownAndOpenFileDialog((Activity) first, (String) second, ((Ref.IntRef) third).element, false, null, null, false).show();
                return;
            default:
                break;
        }
        AudioPlayerController controller = (AudioPlayerController) first;
        String[] options = (String[]) second;
        int index = ((int[]) third)[0];
        CommonUtils.getPrefs().edit().putInt("jump_time", index).commit();
        // Only the entry's first word is the number of seconds.
        controller.jumpSeconds = Integer.parseInt(options[index].split(" ")[0]);
        String seconds = String.valueOf(controller.jumpSeconds);
        controller.replayTextView.setText(seconds);
        controller.forwardTextView.setText(seconds);
        controller.footerReplayTimeView.setText(seconds);
        dialog.dismiss();
    }
}
