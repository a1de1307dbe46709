/*
 * When a MediaPlayer finishes, wraps the stored option in a new TtsRetryEvent and hands it to the
 * fragment's updateSampleState; the int option passes through unchanged.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts;

import android.media.MediaPlayer;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final TTSSettingDialogFragment fragment;
    public final int option;

    public PlaybackCompletionListener(TTSSettingDialogFragment tTSSettingDialogFragment, int i) {
        this.fragment = tTSSettingDialogFragment;
        this.option = i;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        TtsRetryEvent retryEvent = new TtsRetryEvent(this.option);
        this.fragment.updateSampleState(retryEvent);
    }
}
