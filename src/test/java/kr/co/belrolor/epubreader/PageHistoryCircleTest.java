/*
 * Exercises the ring of recent reading positions behind undo and redo. push records a page index
 * and add records a page-range entry. popUndo walks back, and peekRedo looks forward. Each returns
 * an entry whose isNone is true once there is nothing left in that direction.
 */
package kr.co.belrolor.epubreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import entry.HistoryEntry;
import history.PageHistoryEntry;
import history.PageRangeHistoryEntry;
import kr.co.belrolor.epubreader.readonbook.bookrender.pagedisplay.PageHistoryCircle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reader's recent-position buttons (undo/redo) walk this ring. */
@RunWith(RobolectricTestRunner.class)
public class PageHistoryCircleTest {
    /** Set up as the reader activity does: 31 slots, the first one empty. */
    private static PageHistoryCircle newHistory() {
        // These fields are set directly, in the order the reader activity uses. The slots array
        // must match capacity, and slot 0 holds a placeholder page of -1 before anything is
        // pushed.
        PageHistoryCircle history = new PageHistoryCircle();
        history.capacity = 31;
        history.entries = new HistoryEntry[31];
        history.lastIndex = 30;
        history.entries[0] = new PageHistoryEntry(-1);
        return history;
    }

    @Test
    public void undoGoesBackToThePageLeftAndRedoForwardToTheJump() {
        PageHistoryCircle history = newHistory();
        assertFalse(history.canGoBack());
        // The page left is pushed, then the jump target is added as a range. That gives one step
        // back and none forward.
        history.push(5);
        history.add(new PageRangeHistoryEntry(3, 1));
        assertTrue(history.canGoBack());
        assertFalse(history.canGoForward());

        // Undo returns the page left, 5. A second popUndo yields a none entry rather than failing.
        HistoryEntry back = history.popUndo();
        assertEquals(5, ((PageHistoryEntry) back).getPageIndex());
        assertFalse(history.canGoBack());
        assertTrue(history.popUndo().isNone());

        HistoryEntry forward = history.peekRedo();
        assertEquals(3, ((PageRangeHistoryEntry) forward).getFirstPage());
        assertTrue(history.peekRedo().isNone());
    }

    @Test
    public void aFullRingDropsTheOldestAndKeepsThirty() {
        PageHistoryCircle history = newHistory();
        // Forty pushes into 31 slots: only pages 11 to 40 remain, 30 entries with 40 current.
        for (int page = 1; page <= 40; page++) {
            history.push(page);
        }
        int steps = 0;
        HistoryEntry last = null;
        while (history.canGoBack()) {
            last = history.popUndo();
            steps++;
        }
        // Undo from 40 takes 29 steps, 39 down to 11, and the last one reached is 11.
        assertEquals(29, steps);
        assertEquals(11, ((PageHistoryEntry) last).getPageIndex());
    }

    @Test
    public void theSamePlaceTwiceIsRecordedOnce() {
        PageHistoryCircle history = newHistory();
        // The repeated 7 is not stored twice. After 8, a single undo reaches 7 and nothing lies
        // behind it.
        history.push(7);
        history.push(7);
        history.push(8);
        assertEquals(7, ((PageHistoryEntry) history.popUndo()).getPageIndex());
        assertFalse(history.canGoBack());
    }
}
