/*
 * Carries the index of the sample whose player reported an error.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts;

public final class TtsRetryEvent {
    public final int index;

    public TtsRetryEvent(int index) {
        this.index = index;
    }
}
