package kr.co.belrolor.ebook;

import android.content.DialogInterface;

import android.app.Activity;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import java.util.ArrayList;
import kotlin.jvm.internal.Ref;

import app.background.CommonUtils;
import app.book.query.BookInfoBundle;
import app.pelronex.DeleteAnnotationListener;
import app.pelronex.PelroNexAdapter;
import com.garvirio.crema.module.db.DBHelper;
import com.garvirio.crema.module.db.object.BookAnnotation;
import kr.co.belrolor.ebook.audiobook.AudioPlayerController;
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord;
import kr.co.belrolor.ebook.manager.BookRemover;
import kr.co.belrolor.ebook.ui.DownAndOpenFileDialog;
import kr.co.belrolor.ebook.ui.purchase.PurchaseBaseFragment;
import kr.co.belrolor.ebook.ui.purchase.PurchaseClickType;
import kr.co.belrolor.ebook.ui.purchase.PurchaseSearchFragment;

/**
 * Kind 1 is OK of the audiobook jump-time dialog: the chosen entry of audio_jump_list is saved as
 * "jump_time" and its seconds are shown on the jump buttons. Kinds 4 (purchase list) and 5 (purchase
 * search) are OK of the cellular-network warning: the download goes on as it does on Wi-Fi. Kind 6 is OK of
 * "no purchase info": the download dialog opens for the item with its sale type. Kind 3 is OK of
 * deleting books whose notes are not uploaded yet: they are deleted too, then the caller's step
 * runs. Kind 7 is OK of deleting one note of the reader's note list: it leaves the book
 * (syncAnnotation) and the list.
 */
public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final AudioPlayerController controller;
    public final String[] options;
    public final int[] selection;
    public final int kind;
    public PurchaseClickType clickType;
    public Fragment fragment;
    public PurchaseRecord record;
    public Activity activity;
    public String itemId;
    public Ref.IntRef saleType;
    public ArrayList<?> books;
    public Runnable done;
    public DeleteAnnotationListener noteListener;
    public BookAnnotation note;

    public DialogClickHandler(AudioPlayerController controller, String[] options, int[] selection, int kind) {
        this.controller = controller;
        this.options = options;
        this.selection = selection;
        this.kind = kind;
    }

    public DialogClickHandler(PurchaseClickType clickType, Fragment fragment, PurchaseRecord record, int kind) {
        this((AudioPlayerController) null, null, null, kind);
        this.clickType = clickType;
        this.fragment = fragment;
        this.record = record;
    }

    public DialogClickHandler(Activity activity, String itemId, Ref.IntRef saleType, int kind) {
        this((AudioPlayerController) null, null, null, kind);
        this.activity = activity;
        this.itemId = itemId;
        this.saleType = saleType;
    }

    public DialogClickHandler(FragmentActivity activity, ArrayList<?> books, Runnable done, int kind) {
        this((AudioPlayerController) null, null, null, kind);
        this.activity = activity;
        this.books = books;
        this.done = done;
    }

    public DialogClickHandler(DeleteAnnotationListener noteListener, View view, BookAnnotation note, int kind) {
        this((AudioPlayerController) null, null, null, kind);
        this.noteListener = noteListener;
        this.note = note;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 3: {
                Activity host = activity;
                new Thread(() -> {
                    for (Object book : books) {
                        BookRemover.INSTANCE.deleteBookFromInfo(DBHelper.getInstance(host), (BookInfoBundle) book);
                    }
                    host.runOnUiThread(done);
                }).start();
                return;
            }
            case 7: {
                PelroNexAdapter adapter = noteListener.adapter;
                adapter.dialog.bookRenderer.syncAnnotation(note, true);
                adapter.dialog.notes.remove(note);
                adapter.notifyDataSetChanged();
                return;
            }
            case 4:
                if (clickType == PurchaseClickType.OPEN_OR_DOWN) {
                    ((PurchaseBaseFragment) fragment).addToDownLoadManager(record);
                } else if (clickType == PurchaseClickType.SET_ALL_DOWN && record.getBundleCode() != null) {
                    ((PurchaseBaseFragment) fragment).setAllDown(record.getBundleCode());
                }
                return;
            case 5:
                if (clickType == PurchaseClickType.OPEN_OR_DOWN) {
                    ((PurchaseSearchFragment) fragment).addToDownLoadManager(record);
                }
                return;
            case 6:
                new DownAndOpenFileDialog(activity, itemId, saleType.element, false, null, null, false).show();
                return;
        }
        int index = selection[0];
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
