/*
 * Receives the text-to-speech engine's initialization status; the callback reads a shared constant
 * and takes no action on the status.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts;

import android.speech.tts.TextToSpeech;

import app.background.AppConstants;

public final class TtsInitListener2 implements TextToSpeech.OnInitListener {
    @Override // android.speech.tts.TextToSpeech.OnInitListener
    public final void onInit(int status) {
        int baseCode = AppConstants.BASE_CODE;
    }
}
