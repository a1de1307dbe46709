/*
 * Binder that gives bound clients a direct reference to the TTS service.
 */
package kr.co.belrolor.ebook.tts;

import android.os.Binder;

public final class TTSBinder extends Binder {

    public final TTSService service;

    public TTSBinder(TTSService tTSService) {
        super();
        service = tTSService;
    }
}
