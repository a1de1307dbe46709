/*
 * A one-shot global layout listener on the player's footer. After layout it stores the footer's
 * measured height in footerHeightPx. When asked to, and once the window height is known, it
 * switches the player mode as the audio_ib_down button would. It then unregisters itself.
 */
package kr.co.belrolor.ebook.audiobook;

import android.view.ViewTreeObserver;

import kr.co.belrolor.epubreader.R;

public final class ScrollOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AudioPlayerController player;
    public final boolean scrollToCurrent;

    public ScrollOnLayoutListener(AudioPlayerController player, boolean scrollToCurrent) {
        this.player = player;
        this.scrollToCurrent = scrollToCurrent;
    }

    @Override
    public final void onGlobalLayout() {
        AudioPlayerController player = this.player;
        int measuredHeight = player.footerLayout.getMeasuredHeight();
        player.footerHeightPx = measuredHeight;

        // A windowHeightPx above 0 means the window height has already been measured.
        if (scrollToCurrent && player.windowHeightPx > 0) {
            player.switchPlayerMode(R.id.audio_ib_down);
        }

        ViewTreeObserver observer = player.footerLayout.getViewTreeObserver();
        // Unregistering keeps this from running again on every later layout pass.
        observer.removeOnGlobalLayoutListener(this);
    }
}
