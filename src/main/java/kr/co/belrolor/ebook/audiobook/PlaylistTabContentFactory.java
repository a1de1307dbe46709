/*
 * Gives a TabHost tab its content by looking up the playlist tab content view inside the player's
 * rootView, ignoring the tag. It returns null if rootView lacks that id, and rootView must already
 * exist.
 */
package kr.co.belrolor.ebook.audiobook;

import android.view.View;
import android.widget.TabHost;

import kr.co.belrolor.epubreader.R;

public final class PlaylistTabContentFactory implements TabHost.TabContentFactory {
    public final AudioPlayerController player;

    public PlaylistTabContentFactory(AudioPlayerController player) {
        this.player = player;
    }

    @Override
    public final View createTabContent(String tag) {
        AudioPlayerController player = this.player;
        View rootView = player.rootView;
        int id = R.id.audio_playlist_tab_content;
        return rootView.findViewById(id);
    }
}
