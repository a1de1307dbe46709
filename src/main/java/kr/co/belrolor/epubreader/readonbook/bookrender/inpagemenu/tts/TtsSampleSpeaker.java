/*
 * Once the TextToSpeech engine finishes initialising, applies the chosen speech rate and pitch to
 * the fragment's current engine and speaks a fixed sample sentence.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts;

import android.speech.tts.TextToSpeech;

public final class TtsSampleSpeaker implements TextToSpeech.OnInitListener {
    public final TTSSettingDialogFragment fragment;
    public final float pitch;
    public final float speechRate;

    public TtsSampleSpeaker(TTSSettingDialogFragment tTSSettingDialogFragment, float f, float f2) {
        this.fragment = tTSSettingDialogFragment;
        this.speechRate = f;
        this.pitch = f2;
    }

    @Override // android.speech.tts.TextToSpeech.OnInitListener
    public final void onInit(int i) {
        // The init status is ignored; the fragment's tts field is read at callback time, so if
        // teardown has already set it to null nothing is spoken.
        TextToSpeech textToSpeech = this.fragment.tts;
        if (textToSpeech != null) {
            textToSpeech.setSpeechRate(this.speechRate);
            textToSpeech.setPitch(this.pitch);
            // Rate and pitch are set before speak so they apply to this utterance, and the same
            // sentence doubles as the utterance id.
            textToSpeech.speak("\ucc45\uc740 \uc2dc\uac04\uc758 \uc2dc\ud5d8\uc744 \ub6f0\uc5b4\ub118\uc73c\uba70 \uc7a5\uac70\ub9ac \uc8fc\uc790\uc784\uc744 \uc785\uc99d\ud588\ub2e4. \uc6b0\ub9ac\uac00 \ud601\uba85\uc758 \uafc8\uc5d0\uc11c \ud639\uc740 \ud30c\uad6d\uc801 \uc545\ubabd\uc5d0\uc11c \uae68\uc5b4\ub0a0 \ub54c\ub9c8\ub2e4 \ucc45\uc740 \uac70\uae30\uc5d0 \uc788\uc5c8\ub2e4.", 0, null, "\ucc45\uc740 \uc2dc\uac04\uc758 \uc2dc\ud5d8\uc744 \ub6f0\uc5b4\ub118\uc73c\uba70 \uc7a5\uac70\ub9ac \uc8fc\uc790\uc784\uc744 \uc785\uc99d\ud588\ub2e4. \uc6b0\ub9ac\uac00 \ud601\uba85\uc758 \uafc8\uc5d0\uc11c \ud639\uc740 \ud30c\uad6d\uc801 \uc545\ubabd\uc5d0\uc11c \uae68\uc5b4\ub0a0 \ub54c\ub9c8\ub2e4 \ucc45\uc740 \uac70\uae30\uc5d0 \uc788\uc5c8\ub2e4.");
        }
    }
}
