/*
 * Immutable pair of a pause time and a lock flag, with equality, hashing and the text form all
 * built from both fields.
 */
package kr.co.belrolor.ebook.cpviewer;

public final class PauseState {

    public final boolean wasLocked;
    public final long pauseTime;

    /**
     * The constructor takes the time first and the flag second, the reverse of the field order.
     */
    public PauseState(long pauseTime, boolean wasLocked) {
        this.wasLocked = wasLocked;
        this.pauseTime = pauseTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PauseState)) return false;
        PauseState that = (PauseState) o;
        if (wasLocked != that.wasLocked) return false;
        return pauseTime == that.pauseTime;
    }

    @Override
    public int hashCode() {
        int result = Boolean.hashCode(wasLocked);
        result = 31 * result + Long.hashCode(pauseTime);
        return result;
    }

    @Override
    public String toString() {
        return "PauseState(" +
            "wasLocked=" + wasLocked +
            ", pauseTime=" + pauseTime +
            ")";
    }
}
