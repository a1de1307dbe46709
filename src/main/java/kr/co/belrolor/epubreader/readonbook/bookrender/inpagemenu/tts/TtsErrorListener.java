/*
 * Handles a MediaPlayer error by passing a TtsRetryEvent with this listener's index to the
 * settings fragment's updateSampleState.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts;

import android.media.MediaPlayer;

import app.background.AppConstants;

public final class TtsErrorListener implements MediaPlayer.OnErrorListener {
    public final TTSSettingDialogFragment fragment;
    public final int index;

    public TtsErrorListener(TTSSettingDialogFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        int baseCode = AppConstants.BASE_CODE;
        this.fragment.updateSampleState(new TtsRetryEvent(this.index));
        // Returning true tells MediaPlayer the error was handled, so its completion listener is
        // not called afterwards.
        return true;
    }
}
