/*
 * Runs when the confirmation's button is pressed. It reaches the controller through the owning
 * BookmarkDeleteClickListener, deletes using the checkedItems flags it was built with, and then
 * sets the edit bar from the playlist adapter's count.
 */
package kr.co.belrolor.ebook.audiobook;

import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * OK of the delete-all confirmation: deletes the checked bookmarks and hides the edit bar when none
 * remain.
 */
public final class DeleteAllBookmarksCallback implements DialogInterface.OnClickListener {
    public final BookmarkDeleteClickListener owner;
    public final View view;
    public final boolean[] checkedItems;
    public final RelativeLayout editLayout;
    public final int kind;

    public DeleteAllBookmarksCallback(BookmarkDeleteClickListener owner, View view, boolean[] checkedItems,
                                      RelativeLayout editLayout, int kind) {
        this.owner = owner;
        this.view = view;
        this.checkedItems = checkedItems;
        this.editLayout = editLayout;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AudioPlayerController controller = owner.controller;
        AudioPlayerController.deleteSelectedBookmarks(controller, view, checkedItems);
        // The count is read after the delete call, so the bar's visibility follows what is left in
        // the adapter at that point.
        editLayout.setVisibility(controller.playlistAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        // The dialog is dismissed here as well, after the deletion and the layout update.
        dialog.dismiss();
    }
}
