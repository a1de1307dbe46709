/*
 * Drives the chapter-by-chapter counting loop. Each count reported to onPageCounted is stored in
 * the host's page table and passed to the page source on a new thread. It also schedules work for
 * each matching definition entry. After that, the next chapter from host.pageOrder is posted, or
 * the loop is closed. continueCounting closes the loop: it posts a task with the chapters the
 * table still reports as empty, or else posts work carrying the page source.
 * PageCountHost.stopCounting sets finished while holding the same lock, which turns the next
 * report into a stop dispatch instead of another chapter.
 */
package kr.co.belrolor.epubreader.viewer.epubengine.pagecount;

import com.google.android.gms.measurement.internal.q1_2;
import com.google.android.gms.measurement.internal.z_2;

import app.background.AppConstants;
import app.dispatch.ReaderEventHandler;
import app.handler.DispatchRunnable;
import jsbridge.ChapterCountListener;
import kr.co.belrolor.epubreader.definition.BookDefinition;
import app.sheet.DeferredAction;
import app.task2.DispatchTask;
import app.task2.PooledBuffer;

import java.util.ArrayList;

/**
 * Callback that receives page count results from JS / web-view execution steps.
 * Handles sequential processing of chapters, saving annotations and delegating the count.
 */
public final class PageCountCallback implements ChapterCountListener {

    public final ReaderEventHandler pageSource;
    public final PageCountHost host;
    /**
     * Set by PageCountHost.stopCounting while holding this object's monitor, so an onPageCounted
     * that is already running finishes before the flag changes.
     */
    public boolean finished;
    /**
     * Starts at 2. PageCountHost.startPageCounting returns early when it is 5, and when it is 2 it
     * takes the stop-and-restart path.
     */
    public int state;
    public final boolean forceFinal;

    public PageCountCallback(PageCountHost host, ReaderEventHandler renderer, boolean forceFinal) {
        this.host = host;
        this.finished = false;
        this.state = 2;
        this.pageSource = renderer;
        this.forceFinal = forceFinal;
    }

    /** Re-starts the counting loop. */
    public final void continueCounting(ReaderEventHandler chapterInfo) {
        if (AppConstants.marker >= 3) {
            // empty if block
        }
        // A false calcTotalPages alone is enough to enter this block, but posting still needs a
        // non-empty list; a false total with no empty pages falls through to the branch below.
        if (!this.host.pageCounter.calcTotalPages() || this.host.pageCounter.findEmptyPages().size() > 0) {
            ArrayList arrayList = this.host.pageCounter.findEmptyPages();
            // countInProgress keeps a second post from being made while one is outstanding.
            boolean bl = arrayList.size() > 0 && !this.host.countInProgress;
            if (bl) {
                this.host.countInProgress = true;
                this.host.mainHandler.post(new q1_2(this, arrayList, false, 9));
                return;
            }
        }
        // Reached both when nothing is empty and when a post is already outstanding; either way
        // the flag is cleared.
        this.host.countInProgress = false;
        if (chapterInfo != null) {
            this.host.mainHandler.post(new q1_2(this, chapterInfo, false, 10));
        }
    }

    @Override
    public final void onPageCounted(String source, int chapterIndex, int pageIndex, String startXPath,
                                    String endXPath, String paragraph, String sentenceText, String extra) {
        if (AppConstants.marker >= 3) {
            // empty if block
        }
        synchronized (this) {
            // The count is stored first, so the table that continueCounting checks already
            // includes this chapter.
            this.host.pageCounter.setPageCount(chapterIndex, pageIndex);
            // Hand the result to the page source on a background thread
            if (this.pageSource != null) {
                PageCountCompletionTask localTask = new PageCountCompletionTask(this, chapterIndex, pageIndex, startXPath, endXPath, paragraph, sentenceText, extra);
                new Thread(localTask).start();
            }

            ArrayList definitions;

            // Fetched once from chapterInfo and reused on later reports.
            if (this.host.definitionCache == null) {
                this.host.definitionCache = this.host.chapterInfo.getPaginationEngine();
            }
            if ((definitions = this.host.definitionCache.entries) != null && definitions.size() > 0) {
                for (int index = 0; index < definitions.size(); ++index) {
                    BookDefinition definition = (BookDefinition) definitions.get(index);
                    // Skips null entries, entries for other chapters and entries with empty text.
                    if (definition == null || definition.chapterIndex != chapterIndex || definition.text.length() <= 0) continue;
                    z_2 guard = new z_2(15);
                    this.host.uiHandler.post(new DeferredAction(this, guard, definition, pageIndex));
                    try {
                        // The lock is held while sleeping, so n matching entries hold this
                        // callback for about 60·n ms (5 entries ≈ 300 ms), which also delays
                        // stopCounting. An interrupt is ignored and the loop goes on.
                        Thread.sleep(60L);
                    }
                    catch (InterruptedException e2) {}
                }
            }
            // The test uses the chapter index, not the position in pageOrder. With 10 chapters, a
            // report for chapter 9 ends the loop even if other chapters in the order remain.
            if (chapterIndex + 1 >= this.host.chapterSource.count()) {
                if (AppConstants.marker >= 3) {
                    // empty if block
                }
                this.continueCounting(this.pageSource);
            } else if (this.finished) {
                if (AppConstants.marker >= 3) {
                    // empty if block
                }
                // Once stopped, the next chapter is not taken from the order.
                this.host.mainHandler.post(new DispatchRunnable(27, this));
            } else {
                if (AppConstants.marker >= 3) {
                    // empty if block
                }
                // pageOrder.size serves as the read cursor, and startPageCounting resets it to 0.
                PooledBuffer order = this.host.pageOrder;
                int cursor = order.size;
                int[] chapters = (int[]) order.data;
                int next;
                // Take the next chapter from the counting order, -1 once it is used up
                if (cursor >= chapters.length) {
                    next = -1;
                } else {
                    // Example: with data {3,1,2} and size 1, next becomes 1 and size becomes 2.
                    next = chapters[cursor];
                    cursor++;
                    order.size = cursor;
                }
                if (next == -1) {
                    this.continueCounting(this.pageSource);
                } else {
                    // The next chapter is posted 30 ms later, outside this lock.
                    this.host.uiHandler.postDelayed(new DispatchTask(next, 7, this), 30L);
                }
            }
        }
    }
}
