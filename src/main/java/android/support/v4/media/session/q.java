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

    /**
     * Turns to a page (counted from 1) of a chapter: the page layer (w0) shows it and tells the
     * page sink where it landed.
     */
    public final void T(int chapter, int pageNumber, Object sink, boolean twoPage) {
        this.chapterIndex = chapter;
        this.pageIndex = Math.max(pageNumber - 1, 0);
        this.pageSink = sink;
        this.twoPage = twoPage;
        if (w0 instanceof app.reader.PageController) {
            app.reader.PageController pages = (app.reader.PageController) w0;
            pages.goToPosition(chapter, pageNumber, null, null, null, (page.PageEventSink) sink, twoPage, false);
        }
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
        return locate(index, true);
    }

    /** Page inside its chapter of the book page index, or -1. */
    public final int C(int index) {
        return locate(index, false);
    }

    /** Walks the chapters' page counts to the book page index: its chapter, or its page inside it. */
    private int locate(int index, boolean chapter) {
        int count = z();
        for (int i = 0; i < count; i++) {
            int pages = this.pageTable.getPageCountAt(i);
            if (pages <= 0) {
                return -1;
            }
            if (index < pages) {
                return chapter ? i : index;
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

    /**
     * Takes a style and a view size (-1 keeps the current one) for the next load; a page's data
     * (x0) takes them into the layout its HTML is built with, as ChapterAdapter.applyFontStyle does
     * for the scroll mode's rows.
     */
    public void h0(Object fontStyle, int width, int height) {
        this.style = fontStyle;
        if (width != -1) {
            this.viewWidth = width;
        }
        if (height != -1) {
            this.viewHeight = height;
        }
        if (this.x0 instanceof page.PageData && fontStyle instanceof kr.co.belrolor.epubreader.definition.FontStyle) {
            kr.co.belrolor.epubreader.definition.FontStyle s = (kr.co.belrolor.epubreader.definition.FontStyle) fontStyle;
            page.PageData data = (page.PageData) this.x0;
            page.PageConfig config = data.config;
            config.fontFamily = s.m_szFontFace;
            config.fontSize = String.valueOf(s.mFontSize);
            config.lineHeight = String.valueOf(s.mLineHeight);
            config.fontUrl = s.m_szFontLocalPath;
            config.marginPercent = s.mMargin;
            config.paragraphSpacing = s.mParagraphHeight;
            config.indentPercent = s.mTextIndent;
            config.bold = s.mTextBold;
            config.textAlign = s.mTextAlign;
            config.backgroundColor = s.mBackgroundColor;
            config.textColor = s.mForegroundColor;
            if (width != -1 && height != -1) {
                config.pageWidth = width;
                config.pageHeight = height;
            }
            config.pending = false;
            config.valid = true;
            data.stale = false;
        }
    }

    /** Lays the book out again under a style: the counts of the old layout are dropped. */
    public final void k(Object fontStyle, int width, int height) {
        // The style in force again at the same size (the search dialog closing): the counts stand.
        if (fontStyle instanceof kr.co.belrolor.epubreader.definition.FontStyle && this.style instanceof kr.co.belrolor.epubreader.definition.FontStyle
                && width == -1 && height == -1 && !((kr.co.belrolor.epubreader.definition.FontStyle) fontStyle).isDifferent((kr.co.belrolor.epubreader.definition.FontStyle) this.style)) {
            return;
        }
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

    /**
     * Sets the chapter and page about to load, and the load step (1 counting, 3 showing); a page's
     * data (x0) takes them as the page-move info its script reads (renderType, chapterIndex,
     * pagenumInChapter).
     */
    public final void c0(int chapter, int page, int step, boolean keepPosition, boolean twoPage) {
        this.chapterIndex = chapter;
        this.pageIndex = page;
        this.loadStep = step;
        this.twoPage = twoPage;
        if (this.x0 instanceof page.PageData) {
            androidx.collection.k_2 move = ((page.PageData) this.x0).pageMove;
            move.b = step;
            move.d = chapter;
            move.e = page;
        }
    }

    public final void d0(int step, boolean keepPosition, boolean twoPage) {
        this.loadStep = step;
        this.twoPage = twoPage;
        if (this.x0 instanceof page.PageData) {
            ((page.PageData) this.x0).pageMove.b = step;
        }
    }

    // members used by app/handler/DispatchRunnable.kt (and app/reader/PageTaskRunnable.java)
    /**
     * Moves the page layer to an XPath in the current chapter, or opens the page shown again when
     * path is null. The page layer opens a position without a turn, so animate changes nothing.
     */
    public final void L(String path, boolean animate) {
        if (w0 instanceof app.reader.PageController) {
            app.reader.PageController pages = (app.reader.PageController) w0;
            app.reader.render.MetaPath position = path == null ? null : new app.reader.render.MetaPath("XPATH=" + path);
            pages.goToPosition(chapterIndex, path == null ? pageIndex + 1 : -1, position, null, null,
                    pages.selectionState, twoPage, false);
        }
    }

    /** Forgets the loaded chapter. */
    public void p() {
        this.loadStep = 0;
        this.pageIndex = 0;
    }

    // members used by app/dispatch/SelectionUpdateTask.kt and app/ui/actions/BackgroundActionTask.kt
    /** Redraws the page layer (the book's engine: its page container) after the selection's rects changed. */
    public final void M() {
        if (w0 instanceof app.reader.PageController) {
            android.view.ViewGroup container = ((app.reader.PageController) w0).container;
            if (container != null) {
                container.invalidate();
            }
        }
    }

    /** Mode 1: the annotation was removed, so its mark comes off the page shown. */
    public final void updateAnnotation(int mode, String annotationId) {
        if (mode == 1 && annotationId != null && w0 instanceof app.reader.PageController) {
            app.reader.render.ReaderSession page = ((app.reader.PageController) w0).getCurrentPage();
            if (page != null) {
                page.webBridge.execute("Eywa.selection.delSelectedCurrentMemoHighlightID", annotationId);
            }
        }
    }

    // members used by app/pelronex/PelroNexAdapter.java
    /** Pages of the chapter in the current layout (pageCountAt). */
    public final int getChapterPageCount(int chapter) {
        return pageCountAt(chapter);
    }

    /** The book's pages are counted, so a note's page can be told from its chapter percent. */
    public final boolean isPaged() {
        return isPaginationDone();
    }

    /** T, as the page-turn task names it: the book moves to a chapter and a page of it. */
    public final void update(int chapter, int page, Object sink, boolean twoPage) {
        T(chapter, page, sink, twoPage);
    }

    // members used by app.jallavo (CurlState.intersector, ShadowMesh.session): the page-curl mesh's
    // edge crossings.
    private app.jallavo.BoundedList crossings;

    /**
     * The points where the vertical line x = scanX crosses the edges (index pairs into vertices),
     * taken from the pool, with position and texture coordinate interpolated along the edge; the
     * returned list is reused by the next call.
     */
    public final app.jallavo.BoundedList E(app.jallavo.BoundedList vertices, int[][] edges, float scanX,
            app.jallavo.VertexFactory pool) {
        if (this.crossings == null || this.crossings.capacity < edges.length) {
            this.crossings = new app.jallavo.BoundedList(Math.max(edges.length, 4), 0);
        }
        this.crossings.size = 0;
        for (int[] edge : edges) {
            app.jallavo.CurlVertex a = (app.jallavo.CurlVertex) vertices.get(edge[0]);
            app.jallavo.CurlVertex b = (app.jallavo.CurlVertex) vertices.get(edge[1]);
            if ((a.x > scanX && b.x < scanX) || (b.x > scanX && a.x < scanX)) {
                float t = (scanX - b.x) / (a.x - b.x);
                app.jallavo.CurlVertex c = pool.copyVertex(b);
                c.x = scanX;
                c.y = b.y + t * (a.y - b.y);
                c.texX = b.texX + t * (a.texX - b.texX);
                c.texY = b.texY + t * (a.texY - b.texY);
                this.crossings.add(c);
            }
        }
        return this.crossings;
    }

    // members used by BookRenderController2 and OffsetTable (the page-curl view's page bitmaps)
    /** Kind 28: the page-curl view's page bitmaps, a Bitmap[] in w0 that resize fills. */
    public q(int kind, boolean flag) {
    }

    /** Makes each page bitmap (w0, a Bitmap[]) the view's size; the old ones are recycled. */
    public final void resize(int width, int height) {
        android.graphics.Bitmap[] bitmaps = (android.graphics.Bitmap[]) this.w0;
        if (bitmaps == null || width <= 0 || height <= 0) {
            return;
        }
        for (int i = 0; i < bitmaps.length; i++) {
            if (bitmaps[i] != null) {
                bitmaps[i].recycle();
            }
            bitmaps[i] = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        }
    }
}
