/*
 * Handles an AudioTrack marker callback. When the service is still alive it advances the service's
 * TTS cursor and calls requestAiNative for the next item. When the cursor is null or cannot move
 * further, it calls isEnd on the cursor and reports event 1004 to the playback listener, if one is
 * set.
 */
package kr.co.belrolor.ebook.tts;

import android.media.AudioTrack;

import app.background.AppConstants;

import app.tts.cursor.TtsCursor;

import java.util.Objects;

public final class PlaybackMarkerListener implements AudioTrack.OnPlaybackPositionUpdateListener {

    public final TTSService service;

    public PlaybackMarkerListener(TTSService service) {
        this.service = service;
    }

    @Override
    public final void onMarkerReached(AudioTrack audioTrack) {
        TTSService service = this.service;
        // Markers that arrive after the service is destroyed are ignored.
        if (service.isDestroyed) {
            int baseCode = AppConstants.BASE_CODE;
            return;
        }
        int baseCode = AppConstants.BASE_CODE;

        Objects.toString(audioTrack);
        TtsCursor cursor;
        cursor = service.ttsEngine;
        // moveNext both advances the cursor and reports whether it did, so a false result or a
        // null cursor leads to the end branch.
        if(cursor != null && cursor.moveNext()){
            service.requestAiNative();
            return;
        } else{
            cursor = service.ttsEngine;
            if (cursor != null) {
                cursor.isEnd();
            }
            PlaybackListener listener;
            // The listener is optional; when none is set, the end goes unreported.
            listener = service.playbackCallback;
            if (listener != null) {
                listener.onEvent(1004, null);
            }
        }
    }

    @Override
    public final void onPeriodicNotification(AudioTrack audioTrack) {
    }
}
