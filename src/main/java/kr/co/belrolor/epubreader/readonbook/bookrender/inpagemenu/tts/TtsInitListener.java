/*
 * Init callback that ignores the status code; its body only reads AppConstants.BASE_CODE into a
 * local.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts;

import android.speech.tts.TextToSpeech;

import app.background.AppConstants;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    @Override // android.speech.tts.TextToSpeech.OnInitListener
    public final void onInit(int i) {
        int baseCode = AppConstants.BASE_CODE;
    }
}
