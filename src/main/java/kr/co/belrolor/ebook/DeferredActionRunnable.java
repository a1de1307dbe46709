/*
 * Wraps one of four deferred actions in a Runnable so that a boolean can be applied later. The
 * kind picks the action and fixes the type the target is cast to: 0 expects a MainActivity, 1 the
 * audio player controller, 2 the bookshelf settings fragment, and any other value a K1_2 whose w0
 * field is a PlayerComponentListener. If the kind and target are paired wrongly, run() fails with
 * a ClassCastException.
 */
package kr.co.belrolor.ebook;

import android.view.View;

import app.reader.engine.ReaderDispatcher;
import com.google.android.gms.internal.measurement.K1_2;
import common.Constants;
import kr.co.belrolor.ebook.audiobook.AudioPlayerController;
import kr.co.belrolor.ebook.ui.main.SetBookshelfFragment;
import player.PlayerComponentListener;
import player.PlayerEngine;
import player.SkipSilenceEvent;
import util.InflaterUtils;

public final class DeferredActionRunnable implements Runnable {
    public final int kind;
    public final boolean flag;
    public final Object target;

    public DeferredActionRunnable(Object obj, boolean z, int i) {
        this.kind = i;
        this.target = obj;
        this.flag = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean z = this.flag;
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                MainActivity.onDeferredToggle((MainActivity) obj, z);
                return;
            case 1:
                AudioPlayerController audioPlayerController = (AudioPlayerController) obj;
                // Stores the playing state, hides the loading overlay (8 is View.GONE), posts
                // message 1203 carrying the flag to the UI handler, then refreshes the popup and
                // the read progress. An exception in any step skips the steps after it and ends
                // run() quietly.
                try {
                    audioPlayerController.isPlaying = z;
                    View view = audioPlayerController.loadingOverlay;
                    view.setVisibility(8);
                    audioPlayerController.uiHandler.sendMessage(audioPlayerController.uiHandler.obtainMessage(1203, Boolean.valueOf(z)));
                    audioPlayerController.playerPopup.update();
                    ((ReaderDispatcher) audioPlayerController.playerCallback).updateReadProgress(audioPlayerController.bookData, -1);
                    int code = Constants.code;
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 2:
                SetBookshelfFragment.onDeleteDone((SetBookshelfFragment) obj, z);
                return;
            default:
                K1_2 holder = (K1_2) obj;
                String tag = InflaterUtils.tag;
                PlayerComponentListener listener = (PlayerComponentListener) holder.w0;
                // The default branch reaches the player engine through w0's listener before
                // comparing the flag.
                PlayerEngine engine = listener.player;
                // Only notifies listeners (event 23) when the value actually changes.
                if (engine.skipSilenceEnabled != z) {
                    engine.skipSilenceEnabled = z;
                    SkipSilenceEvent event = new SkipSilenceEvent(z);
                    engine.listeners.sendEvent(23, event);
                    return;
                }
                return;
        }
    }
}
