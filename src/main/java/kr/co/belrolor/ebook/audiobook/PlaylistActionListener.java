package kr.co.belrolor.ebook.audiobook;

import android.view.View;

/**
 * Playlist panel actions. Kind 8 closes the panel, 9 toggles bookmark edit mode and 10 checks or
 * unchecks every bookmark.
 */
public final class PlaylistActionListener implements View.OnClickListener {
    public final AudioPlayerController controller;
    public final int kind;

    public PlaylistActionListener(AudioPlayerController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        AudioListAdapter adapter = controller.playlistAdapter;
        switch (kind) {
            case 8:
                controller.isPlaylistShown = false;
                controller.playlistLayout.setVisibility(View.GONE);
                return;

            case 9:
                // In selection mode the button reads "close" and ends editing.
                controller.setEditMode(adapter.selectionMode);
                return;

            default:
                adapter.allChecked = !adapter.allChecked;
                if (adapter.checkedStates != null) {
                    java.util.Arrays.fill(adapter.checkedStates, adapter.allChecked);
                }
                adapter.notifyDataSetChanged();
        }
    }
}
