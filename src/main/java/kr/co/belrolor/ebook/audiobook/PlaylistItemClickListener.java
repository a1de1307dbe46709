/*
 * Handles a tap on a playlist row by jumping the player to that chapter. With a media session and
 * a bookmark for the chapter, playback starts from the bookmark offset in seconds times 1000,
 * unless isNearChapterEnd reports that offset is at the chapter end; otherwise it starts from 0.
 * It then hides the emptyView and clears isPlaylistShown.
 */
package kr.co.belrolor.ebook.audiobook;

import android.view.View;

import com.garvirio.crema.module.db.object.BookAnnotation;

public final class PlaylistItemClickListener implements View.OnClickListener {
    public final AudioListAdapter adapter;
    public final int position;

    public PlaylistItemClickListener(AudioListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        AudioListAdapter adapter = this.adapter;
        AudioPlayerController player = adapter.player;
        // The previous position is saved before it is overwritten and is handed to jumpToChapter.
        long oldPosMs = player.currentPositionMs;
        boolean hasMediaSession = player.hasMediaSession;
        int key = this.position;
        if (hasMediaSession && adapter.bookmarkMap.containsKey(key)) {
            BookAnnotation bookmark = (BookAnnotation) adapter.bookmarkMap.get(Integer.valueOf(key));
            // Long.valueOf throws on non-integer text; "42" becomes 42000 ms.
            player.currentPositionMs = Long.valueOf(bookmark.startOffset) * 1000L;
            if (player.isNearChapterEnd(key, player.currentPositionMs)) {
                player.currentPositionMs = 0L;
            }
        } else {
            player.currentPositionMs = 0L;
        }

        player.jumpToChapter(key, oldPosMs);
        adapter.emptyView.setVisibility(8);
        adapter.player.isPlaylistShown = false;
    }
}
