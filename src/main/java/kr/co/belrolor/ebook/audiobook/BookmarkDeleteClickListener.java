package kr.co.belrolor.ebook.audiobook;

import android.view.View;
import android.widget.RelativeLayout;

import app.background.AppConstants;
import kr.co.belrolor.epubreader.R;
import kr.co.belrolor.lib.ui.Alert;

/**
 * Handles the delete button in the bookmark edit bar. When every item is checked, it asks for
 * confirmation and hands the deletion to a callback. Otherwise it deletes the checked bookmarks at
 * once, then shows the edit bar only while the list still has items.
 */
public final class BookmarkDeleteClickListener implements android.view.View.OnClickListener {
    public final RelativeLayout editLayout;
    public final AudioPlayerController controller;

    public BookmarkDeleteClickListener(AudioPlayerController audioPlayerController, RelativeLayout relativeLayout) {
        this.controller = audioPlayerController;
        this.editLayout = relativeLayout;
    }

    @Override
    public final void onClick(View view) {
        int logLevel = AppConstants.BASE_CODE;
        final AudioPlayerController audioPlayerController = this.controller;
        // The adapter's checked-state array itself is passed on, so the deletion works on the
        // selection shown on screen.
        final boolean[] checkedItems = audioPlayerController.playlistAdapter.checkedStates;
        // Looks for the last checked item; the result is not used
        int length = checkedItems.length;
        while (true) {
            length--;
            if (length < 0) {
                break;
            } else if (checkedItems[length]) {
                break;
            }
        }
        if (audioPlayerController.playlistAdapter.allChecked) {
            // Deleting every bookmark first shows a confirmation alert; the callback is given the
            // view, the checked states and the edit layout.
            Alert.OK(audioPlayerController.contextActivity, R.string.al_audiobook_delete_all_bookmark,
                    new DeleteAllBookmarksCallback(this, view, checkedItems, this.editLayout, 0));
        } else {
            AudioPlayerController.deleteSelectedBookmarks(audioPlayerController, view, checkedItems);
            // After deleting, the edit bar stays (0, VISIBLE) only while items remain, and is
            // otherwise removed (8, GONE).
            if (audioPlayerController.playlistAdapter.getCount() > 0) {
                this.editLayout.setVisibility(0);
            } else {
                this.editLayout.setVisibility(8);
            }
        }
    }
}
