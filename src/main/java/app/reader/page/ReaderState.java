/*
 * Per-reader state: a list built as BoundedList(100, 1), plus a last time and a count that both
 * start at zero.
 */
package app.reader.page;

import app.jallavo.BoundedList;

public final class ReaderState {
    public final BookView reader;
    public final BoundedList queue;
    public long lastTime;
    public int count;

    public ReaderState(BookView bv) {
        this.reader = bv;
        this.queue = new BoundedList(100, 1);
        this.lastTime = 0;
        this.count = 0;
    }
}
