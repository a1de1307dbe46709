/*
 * Callback for numeric playback event codes and for notices with optional text.
 */
package kr.co.belrolor.ebook.tts;

public interface PlaybackListener {
    void onEvent(int i, String str);

    void onNotice(Integer num, String str);
}
