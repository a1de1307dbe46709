package kr.co.belrolor.epubreader.readonbook.bookrender.pagedisplay;

import entry.HistoryEntry;
import history.PageHistoryEntry;
import history.XPathHistoryEntry;

/**
 * The reader's recent-position history: a ring of capacity slots. tail is the oldest slot, anchor
 * the newest one written, cursor the slot the undo/redo buttons stand on. A new entry is written
 * after the anchor; when the ring is full the oldest slot is blanked and tail moves on.
 */
public final class PageHistoryCircle {
    /**
     * Constant order fixes each ordinal, so reordering changes ordinal() and values() results.
     */
    public enum HistoryType {
        PAGE,
        PERCENT,
        CHAPTERXPATH,
        CHAPTERID,
        CHAPTERPAGEINDEX;

        HistoryType() {

        }
    }

    public int capacity;
    public HistoryEntry[] entries = new HistoryEntry[0];
    /** Last slot index, capacity - 1: stepping back from slot 0 wraps to it. */
    public int lastIndex;
    public int cursor;
    public int anchor;
    public int tail;

    /** The history records only once its slots are set up. */
    public boolean isEnabled() {
        return capacity >= 1;
    }

    /** True when the slot after the cursor is the oldest one, so the next write overwrites it. */
    public boolean isFull() {
        return (cursor + 1) % capacity == tail;
    }

    private int previous(int index) {
        return index == 0 ? lastIndex : index - 1;
    }

    /** Records entry after the anchor, unless the cursor or the anchor already holds the same place. */
    public void add(HistoryEntry entry) {
        if (!isEnabled() || entry.isSame(entries[cursor]) || entry.isSame(entries[anchor])) {
            return;
        }
        cursor = (anchor + 1) % capacity;
        entries[cursor] = entry;
        if (isFull()) {
            entries[tail] = new PageHistoryEntry(-1);
            tail = (tail + 1) % capacity;
        }
        anchor = cursor;
        notifyChanged();
    }

    /** Records a page of the whole book. */
    public void push(int page) {
        add(new PageHistoryEntry(page));
    }

    /** Records a jump to a chapter given by its index and href. */
    public void recordChapterJump(int chapterIndex, String href) {
        add(new XPathHistoryEntry(chapterIndex, href, HistoryType.CHAPTERID));
    }

    public boolean canGoBack() {
        HistoryEntry before = entries.length == 0 ? null : entries[previous(cursor)];
        return cursor != tail && before != null && !before.isNone();
    }

    public boolean canGoForward() {
        return cursor != anchor;
    }

    /** Steps the cursor back and returns the entry there; an empty entry when there is none. */
    public HistoryEntry popUndo() {
        if (!canGoBack()) {
            return new PageHistoryEntry(-1);
        }
        cursor = previous(cursor);
        notifyChanged();
        return entries[cursor];
    }

    /** Steps the cursor forward and returns the entry there; an empty entry when there is none. */
    public HistoryEntry peekRedo() {
        if (!canGoForward()) {
            return new PageHistoryEntry(-1);
        }
        cursor = (cursor + 1) % capacity;
        notifyChanged();
        return entries[cursor];
    }

    /** Empties the history (page numbers change with the layout). */
    public void clear() {
        for (int i = 0; i < entries.length; i++) {
            entries[i] = null;
        }
        if (entries.length > 0) {
            entries[0] = new PageHistoryEntry(-1);
        }
        cursor = 0;
        anchor = 0;
        tail = 0;
        notifyChanged();
    }

    /**
     * Called after the ring changed. The menu reads the ring each time it is laid out
     * (MenuDialogFragment.updatePageButtons), so nothing is pushed from here.
     */
    public void notifyChanged() {
    }
}
