/*
 * Text-to-speech init callback for the PDF fragment, and it ignores the status code. When c_2.u
 * returns false it passes null to the TTS service's updateContentText. If the fragment has no
 * engine, it posts viewer action 3 with false and stops. Otherwise it marks speech active and,
 * unless speech is paused, loads the page text.
 */
package kr.co.belrolor.ebook.cpviewer;

import android.speech.tts.TextToSpeech;

import app.background.AppConstants;
import kr.co.belrolor.ebook.tts.TtsServiceController;

public final class TtsInitListener implements TextToSpeech.OnInitListener {

    public final CremaPDFMainFragment fragment;

    public TtsInitListener(CremaPDFMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInit(int status) {
        int i = AppConstants.BASE_CODE;

        fragment.getContext();
        if (!androidx.media3.session.legacy.c_2.u()) {
            TtsServiceController.Companion.getInstance(fragment.getViewerActivity()).updateContentText(null);
        }

        if (fragment.tts == null) {
            CremaPDFMainFragment.postViewerAction(fragment, false, 3);
            return;
        }
        fragment.isTtsSpeaking = true;
        if (!fragment.isTtsPaused) {
            fragment.loadPageText(true);
        }
    }
}
