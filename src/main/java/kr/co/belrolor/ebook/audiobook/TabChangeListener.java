package kr.co.belrolor.ebook.audiobook;

import android.widget.ListView;
import android.widget.RelativeLayout;

import app.background.AppConstants;

/**
 * Switches the playlist view between its two tabs, which share one list view and one adapter. The
 * first tab hides the edit bar, sets content mode 1, scrolls to the current chapter and routes
 * clicks with kind 0. The second tab sets mode 2, routes clicks with kind 1, and shows the edit
 * bar only when the adapter has items. Any other tab tag leaves everything unchanged.
 */
public final class TabChangeListener implements android.widget.TabHost.OnTabChangeListener {
    public final RelativeLayout editLayout;
    public final ListView listView;
    public final AudioPlayerController controller;

    public TabChangeListener(AudioPlayerController audioPlayerController, RelativeLayout relativeLayout, ListView listView) {
        this.controller = audioPlayerController;
        this.editLayout = relativeLayout;
        this.listView = listView;
    }

    @Override
    public final void onTabChanged(String str) {
        int logLevel = AppConstants.BASE_CODE;
        if (str.equals(this.controller.tabLabelFirst)) {
            this.editLayout.setVisibility(8);
            this.controller.setPlaylistTab(1);
            // The adapter is set again after the mode change, so the list reloads with the tab's
            // content.
            this.listView.setAdapter(this.controller.playlistAdapter);
            this.listView.setSelection(this.controller.playbackManager.getCurrentIndex());
            this.listView.setOnItemClickListener(new ItemClickListener(0));
            return;
        }
        if (str.equals(this.controller.tabLabelSecond)) {
            this.controller.setPlaylistTab(2);
            this.listView.setAdapter(this.controller.playlistAdapter);
            this.listView.setOnItemClickListener(new ItemClickListener(1));
            if (this.controller.playlistAdapter.getCount() <= 0) {
                this.editLayout.setVisibility(8);
            } else {
                this.editLayout.setVisibility(0);
            }
        }
    }
}
