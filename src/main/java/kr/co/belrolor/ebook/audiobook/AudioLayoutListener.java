/*
 * One-shot global-layout callback for the audio player: once the full book layout is measured it
 * stores that height on the controller, may switch the player into the down mode, and then
 * unregisters itself so later layout passes do not repeat this work.
 */
package kr.co.belrolor.ebook.audiobook;

import android.view.ViewTreeObserver;

import kr.co.belrolor.epubreader.R;

public final class AudioLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final AudioPlayerController activity;
    public final boolean scrollDown;

    public AudioLayoutListener(AudioPlayerController activity, boolean scrollDown) {
        this.activity = activity;
        this.scrollDown = scrollDown;
    }

    @Override
    public void onGlobalLayout() {
        activity.windowHeightPx = activity.fullBookLayout.getMeasuredHeight();

        // Only acts when a scroll-down was requested and the footer height is known.
        if (scrollDown && activity.footerHeightPx > 0) {
            activity.switchPlayerMode(R.id.audio_ib_down);
        }

        ViewTreeObserver vto = activity.fullBookLayout.getViewTreeObserver();
        vto.removeOnGlobalLayoutListener(this);
    }
}
