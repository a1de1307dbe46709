/*
 * Handles a tap on a bookmark row. In selection mode it toggles that row's checked flag and check
 * view. Otherwise it seeks the player to the bookmark's chapter and offset, then hides the list.
 */
package kr.co.belrolor.ebook.audiobook;

import android.view.View;

import com.garvirio.crema.module.db.object.BookAnnotation;

import app.background.AppConstants;

public final class BookmarkItemClickListener implements View.OnClickListener {
    public final AudioListAdapter adapter;
    public final View view;
    public final int position;
    public final BookAnnotation annotation;

    public BookmarkItemClickListener(AudioListAdapter adapter, View view, int position, BookAnnotation annotation) {
        this.adapter = adapter;
        this.view = view;
        this.position = position;
        this.annotation = annotation;
    }

    @Override
    public final void onClick(View v) {
        AudioListAdapter adapter = this.adapter;
        boolean selectionMode = adapter.selectionMode;
        if (selectionMode) {
            View listItemView = this.view;
            // A manual toggle clears allChecked, since the set may no longer be complete.
            adapter.allChecked = false;
            ViewHolder holder = (ViewHolder) listItemView.getTag();
            boolean[] checkedStates = adapter.checkedStates;
            // Flips the stored flag and uses the new value for the view, so the state and the
            // drawing stay in step.
            boolean next = checkedStates[this.position] ^= true;
            int baseCode = AppConstants.BASE_CODE;
            holder.checkBox.setSelected(next);
            return;
        }
        AudioPlayerController player = adapter.player;
        // The old position is read before it is overwritten, so it can be passed to jumpToChapter.
        long currentPosMs = player.currentPositionMs;
        BookAnnotation annotation = this.annotation;
        // Seconds become milliseconds: "75" becomes 75000.
        player.currentPositionMs = Integer.valueOf(annotation.startOffset).intValue() * 1000;
        // 북마크 위치로 이동
        player.jumpToChapter(Integer.valueOf(annotation.chapterNo), currentPosMs);
        adapter.emptyView.setVisibility(8);
        player.isPlaylistShown = false;
    }
}
