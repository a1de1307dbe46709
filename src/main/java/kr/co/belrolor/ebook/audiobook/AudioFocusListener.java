/*
 * Pauses and resumes the audiobook service as the system audio focus changes. Any of the three
 * focus-loss codes pauses playing audio with reason FOCUS and sets pausedByFocus. The can-duck
 * (-3) and transient (-2) losses also need a player to exist. On a focus gain (1), playback
 * resumes from the current position only when the service was paused by focus and its pause reason
 * is still FOCUS. A pause for any other reason is kept, and the flag is cleared either way.
 */
package kr.co.belrolor.ebook.audiobook;

import android.media.AudioManager;

import app.background.AppConstants;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener
{

    public final AudioBookService service;

    public AudioFocusListener(AudioBookService audioBookService)
    {
        service = audioBookService;
    }

    @Override
    public final void onAudioFocusChange(int i)
    {
        int logLevel = AppConstants.BASE_CODE;
        if (i != -3) {
            if (i != -2) {
                if (i != -1) {
                    if (i == 1)
                        if (service.pausedByFocus && service.pauseReason == AudioBookService.PauseReason.FOCUS)
                        {
                            service.pausedByFocus = false;
                            service.play(service.getCurrentPosition(), false);
                        } else
                        {
                            service.pausedByFocus = false;
                        }
                } else
                if (service.isPlaying())
                {
                    service.pausedByFocus = true;
                    service.pause(AudioBookService.PauseReason.FOCUS, false);
                }
            } else
            if (service.player != null && service.isPlaying())
            {
                service.pausedByFocus = true;
                service.pause(AudioBookService.PauseReason.FOCUS, false);
            }
        } else
        if (service.player != null && service.isPlaying())
        {
            service.pausedByFocus = true;
            service.pause(AudioBookService.PauseReason.FOCUS, false);
        }
    }
}
