/*
 * Callback contract reporting changes to text-to-speech paused and playing states.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts;

public interface OnTtsStateListener {
    void onPausedChanged(boolean paused);

    void onPlayingChanged(boolean playing);
}
