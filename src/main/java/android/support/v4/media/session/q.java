package android.support.v4.media.session;

import app.reader.PageCountTable;
import app.reader.PageEntry;

/**
 * The EPUB engine's core under its shrunk name. As the book's engine (the controller's epubEngine,
 * also held as touchSession/engineHost by the two display modes) w0 is the page layer and the
 * position is a chapter (spine index) and a page inside it; page counts come per chapter from the
 * counting web view. As the base of a counting host or a chapter session, w0 is the web view and
 * x0 the page data loaded into it.
 */
public class q {
    public Object w0;
    public Object x0;
    // Per-chapter page counts of the current layout.
    public PageCountTable pageTable = new PageCountTable();
    public int chapterIndex;
    public int pageIndex;
    public int loadStep;
    public Object style;
    public int viewWidth = -1;
    public int viewHeight = -1;
    // The page sink told about moves, and a page-info request waiting for the page layer.
    public Object pageSink;
    public Object pendingTask;
    public boolean twoPage;
    public boolean laying;
    // The search hit drawn over each chapter ({"search":[...]}), kept for the chapter's next load.
    public final java.util.HashMap<Integer, String> searchHighlights = new java.util.HashMap<>();

    public q() {
    }

    public q(Object view) {
        this.w0 = view;
    }

    /** Keeps the search hit to draw over a chapter. */
    public final void addHighlightJson(int chapter, String json) {
        this.searchHighlights.put(chapter, json);
    }

    /** Current chapter (spine index). */
    public final int J() {
        return this.chapterIndex;
    }

    /** Number of chapters in the spine. */
    public final int z() {
        return Math.max(this.pageTable.getPageCount(), 0);
    }

    /** Moves to a chapter and a page inside it; the page sink is kept for the page layer. */
    public final void T(int chapter, int page, Object sink, boolean twoPage) {
        this.chapterIndex = chapter;
        this.pageIndex = page;
        this.pageSink = sink;
        this.twoPage = twoPage;
    }

    /** Asks for the page info at a position; the task runs when the page layer has it. */
    public final void H(int chapter, int page, boolean twoPage, Object task) {
        this.chapterIndex = chapter;
        this.pageIndex = page;
        this.twoPage = twoPage;
        this.pendingTask = task;
    }

    /** Chapter that holds the book page index, or -1 while the counts don't reach it. */
    public final int A(int index) {
        int count = z();
        for (int i = 0; i < count; i++) {
            int pages = this.pageTable.getPageCountAt(i);
            if (pages <= 0) {
                return -1;
            }
            if (index < pages) {
                return i;
            }
            index -= pages;
        }
        return -1;
    }

    /** Page inside its chapter of the book page index, or -1. */
    public final int C(int index) {
        int count = z();
        for (int i = 0; i < count; i++) {
            int pages = this.pageTable.getPageCountAt(i);
            if (pages <= 0) {
                return -1;
            }
            if (index < pages) {
                return index;
            }
            index -= pages;
        }
        return -1;
    }

    /** Book page index of a page in a chapter, or -1 while an earlier count is missing. */
    public final int getOverallPageIndex(int chapter, int page) {
        int index = 0;
        for (int i = 0; i < chapter; i++) {
            int pages = this.pageTable.getPageCountAt(i);
            if (pages <= 0) {
                return -1;
            }
            index += pages;
        }
        return index + page;
    }

    /** Book page index of the current chapter's last page. */
    public final int K() {
        return getOverallPageIndex(this.chapterIndex, pageCountAt(this.chapterIndex) - 1);
    }

    /** Where a page (counted from 1) starts in its chapter, from 0 to 1; 0 while the chapter isn't counted. */
    public final float percentAt(int chapter, int page) {
        int pages = pageCountAt(chapter);
        return pages > 0 ? (page - 1) / (float) pages : 0f;
    }

    /** True once the chapter's page count is known, so a swipe can turn inside it. */
    public final boolean O(int chapter) {
        return pageCountAt(chapter) > 0;
    }

    public final int pageCountAt(int chapter) {
        return this.pageTable.getPageCountAt(chapter);
    }

    /** Pages of the whole book; 0 until every chapter is counted. */
    public final int getPageCount() {
        return isPaginationDone() ? this.pageTable.totalPages : 0;
    }

    /** True when every chapter has a page count. */
    public final boolean isPaginationDone() {
        if (!this.pageTable.calcTotalPages()) {
            return false;
        }
        this.laying = false;
        return true;
    }

    /** True while a new layout is being counted. */
    public final boolean F() {
        return this.laying;
    }

    /** Style for the next layout. */
    public final void o(Object fontStyle) {
        this.style = fontStyle;
    }

    /** Takes a style and a view size (-1 keeps the current one) for the next load. */
    public void h0(Object fontStyle, int width, int height) {
        this.style = fontStyle;
        if (width != -1) {
            this.viewWidth = width;
        }
        if (height != -1) {
            this.viewHeight = height;
        }
    }

    /** Lays the book out again under a style: the counts of the old layout are dropped. */
    public final void k(Object fontStyle, int width, int height) {
        h0(fontStyle, width, height);
        PageCountTable table = this.pageTable;
        if (table.pages != null) {
            table.pages = new PageEntry[table.pages.length];
        }
        table.fitWidth = false;
        table.totalPages = 0;
        this.laying = true;
    }

    /** Drops a request still waiting for the page layer; true when there was one. */
    public final boolean cancelPending() {
        if (this.pendingTask == null) {
            return false;
        }
        this.pendingTask = null;
        return true;
    }

    /** Sets the chapter and page about to load, and the load step. */
    public final void c0(int chapter, int page, int step, boolean keepPosition, boolean twoPage) {
        this.chapterIndex = chapter;
        this.pageIndex = page;
        this.loadStep = step;
        this.twoPage = twoPage;
    }

    public final void d0(int step, boolean keepPosition, boolean twoPage) {
        this.loadStep = step;
        this.twoPage = twoPage;
    }

    /** Forgets the loaded chapter. */
    public void p() {
        this.loadStep = 0;
        this.pageIndex = 0;
    }
}
