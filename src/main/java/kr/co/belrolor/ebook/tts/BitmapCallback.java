/*
 * Receives a loaded cover bitmap, stores it on the TTS service and refreshes the service's media
 * session. Variant 0 does this plus a notification update; every other variant value does only the
 * first two steps.
 */
package kr.co.belrolor.ebook.tts;

import android.graphics.Bitmap;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class BitmapCallback implements Function1<Bitmap, Unit> {
    /**
     * 0 selects the notification-refreshing path; any other value takes the default path.
     */
    public final int variant;
    public final TTSService service;

    public BitmapCallback(TTSService service, int variant) {
        this.variant = variant;
        this.service = service;
    }

    @Override
    public final Unit invoke(Bitmap bitmap) {
        switch (this.variant) {
            case 0:
                // variant 0 also refreshes the notification
                this.service.coverBitmap = bitmap;
                // The bitmap is stored before the updates run, so both updates read the new cover.
                this.service.updateMediaSession();
                this.service.updateNotification();
                return Unit.INSTANCE;
            default:
                this.service.coverBitmap = bitmap;
                this.service.updateMediaSession();
                return Unit.INSTANCE;
        }
    }
}
