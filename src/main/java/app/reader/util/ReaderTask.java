/*
 * Wraps one FontSelectionListener.onSelected call with a stored BookInfo2, so the call can be
 * passed around as a Runnable and made on whichever thread runs it. Neither the listener nor the
 * argument is checked for null before the call.
 */
package app.reader.util;

import book.BookInfo2;

import font.FontSelectionListener;

public final class ReaderTask implements Runnable {
    public final int mode;         // both values run the same call
    public final FontSelectionListener target;
    public final BookInfo2 argument;

    public ReaderTask(FontSelectionListener listener, BookInfo2 info, int mode) {
        this.mode = mode;
        this.target = listener;
        this.argument = info;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: target.onSelected(this.argument); break;
            default: target.onSelected(this.argument); break;
        }
    }

}
