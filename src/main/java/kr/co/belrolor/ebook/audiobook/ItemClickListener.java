package kr.co.belrolor.ebook.audiobook;

import android.view.View;
import android.widget.AdapterView;

public final class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    /**
     * 0 for the playlist tab and 1 for the bookmark tab, as set by the click and tab listeners.
     */
    public final int kind;

    public ItemClickListener(int i) {
        this.kind = i;
    }

    private final void handleBookmarkItemClick(AdapterView<?> adapterView, View view, int i, long j) {
    }

    private final void handlePlaylistItemClick(AdapterView<?> adapterView, View view, int i, long j) {
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Kind 0 goes to the playlist handler, and any other value to the bookmark handler.
        if (this.kind != 0) {
            handleBookmarkItemClick(adapterView, view, i, j);
            return;
        }
        handlePlaylistItemClick(adapterView, view, i, j);
    }
}
