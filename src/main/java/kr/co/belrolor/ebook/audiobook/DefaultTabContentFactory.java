/*
 * Supplies a TabHost tab's content by returning the playlist tab content view already present in
 * the player's rootView, so rootView must be inflated before the tab is added. The tag is ignored.
 */
package kr.co.belrolor.ebook.audiobook;

import android.view.View;
import android.widget.TabHost;

import kr.co.belrolor.epubreader.R;

public final class DefaultTabContentFactory implements TabHost.TabContentFactory {
    public DefaultTabContentFactory(AudioPlayerController player) {
        this.player = player;
    }

    public final AudioPlayerController player;

    @Override
    public final View createTabContent(String tag) {
        AudioPlayerController player = this.player;
        View rootView = player.rootView;
        int id = R.id.audio_playlist_tab_content;
        return rootView.findViewById(id);
    }
}
