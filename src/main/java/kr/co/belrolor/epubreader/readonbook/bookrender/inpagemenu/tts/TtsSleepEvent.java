/*
 * Immutable event that carries a single integer index and no other state.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts;

public final class TtsSleepEvent {
    public final int index;

    public TtsSleepEvent(int index) {
        this.index = index;
    }
}
