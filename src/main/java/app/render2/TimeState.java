/*
 * Holds a timestamp; the no-argument constructor sets it to Long.MIN_VALUE, and the int
 * constructor leaves it at 0.
 */
package app.render2;

public final class TimeState {
    public long lastTime;

    public TimeState() {
        lastTime = Long.MIN_VALUE;
    }

    public TimeState(int i) {}
}
