/*
 * Mutable page-count holder that also serves as a ValueSource. value returns pageCount whatever
 * the context and key, and valueWithFlag always returns 0.
 */
package app.reader;

import android.content.Context;

import source.ValueSource;

public final class PageEntry implements ValueSource {
    public int pageCount;

    public PageEntry() {
    }

    public PageEntry(int i) {
        this.pageCount = i;
    }

    @Override
    public final int valueWithFlag(Context context, String str, boolean z) {
        return 0;
    }

    @Override
    public final int value(Context context, String str) {
        return this.pageCount;
    }
}
