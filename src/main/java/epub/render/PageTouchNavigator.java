package epub.render;

import android.support.v4.media.session.q;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import bridge.WebBridge;

import app.cache.EntryCache;

import app.background.AppConstants;

import fontpicker.ConnectivityHelper;

import app.reader.PageController;

import page.PageEventSink;

import epub.render.ExchangeTracker;

import app.render2.RenderHelper;

import app.dispatch.HighlightCallback;

import messaging.ipc.MessengerIpcClient;

import java.util.HashMap;

import kr.co.belrolor.epubreader.readonbook.bookrender.BookGestureListener;
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity;

import app.reader.render.MetaPath;

/**
 * Turns taps into page turns. cursor holds a chapter index and a page index counted from 1; page 0
 * is treated as the chapter's pageCount.
 */
public final class PageTouchNavigator {
    public ExchangeTracker callback;
    public PageEventSink pageLoader;
    public RenderHelper cursor;
    public q session;
    public View touchView;
    public GestureDetector gestureDetector;
    public ReadONBookRenderActivity activity;
    public float startX;
    public float startY;
    public HighlightCallback highlightCallback;
    public boolean pendingTurn = false;
    public Runnable pendingAction = null;
    public final EntryCache pageIndexMap;
    public final BookGestureListener gestureListener;

    public PageTouchNavigator() {
        EntryCache entryCache = new EntryCache();
        entryCache.entries = new HashMap();
        this.pageIndexMap = entryCache;
        this.gestureListener = new BookGestureListener(1, this);
    }

    /**
     * The page loader is chosen once, from connectivity at bind time, and later changes do not
     * swap it. onTouchEvent checks connectivity again on every tap.
     */
    public final void bind(ReadONBookRenderActivity actv, View view, q ps, ExchangeTracker eb) {
        this.activity = actv;
        this.session = ps;
        this.cursor = new RenderHelper(ps);
        this.callback = eb;
        this.touchView = view;
        ConnectivityHelper.getInstance();
        if (ConnectivityHelper.isScrollMode(this.activity)) {
            this.pageLoader = new WebBridge(this);
        } else {
            this.pageLoader = new MessengerIpcClient(this);
        }
        this.gestureDetector = new GestureDetector(actv, this.gestureListener);
    }

    /**
     * Returns false on every tap while connected. x is measured from the view's left edge, and
     * only taps past 70% or before 30% of the width count. With width 1000, x 750 turns forward, x
     * 250 back, and x 500 returns false. Mode 0 splits left and right; modes 1 to 3 split edge
     * taps by height; mode 4 turns forward from either edge; any other mode returns false. At the
     * first or last page the callback gets false or true, and the tap is consumed even without a
     * callback.
     */
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        int i = AppConstants.logLevel;
        // The touch mode decides which screen zones turn to the next or previous page
        int touchMode = androidx.media3.session.legacy.c_2.A("epub_env_setting");
        if (ConnectivityHelper.isScrollMode(this.activity)) {
            return false;
        }
        if (touchMode == 0) {
            if (((float) this.touchView.getWidth()) * 0.7f < motionEvent.getX() - ((float) this.touchView.getLeft())) {
                if (!this.cursor.isLastPage()) {
                    nextPage();
                    return true;
                } else if (this.callback != null) {
                    this.callback.onBoundaryReached(true);
                    return true;
                } else {
                    return true;
                }
            } else if (motionEvent.getX() - ((float) this.touchView.getLeft()) >= ((float) this.touchView.getWidth()) * 0.3f) {
                return false;
            } else {
                if (!this.cursor.isFirstPage()) {
                    previousPage();
                    return true;
                } else if (this.callback != null) {
                    this.callback.onBoundaryReached(false);
                    return true;
                } else {
                    return true;
                }
            }
        } else if (touchMode == 1 && (((float) this.touchView.getWidth()) * 0.7f < motionEvent.getX() - ((float) this.touchView.getLeft()) || motionEvent.getX() - ((float) this.touchView.getLeft()) < ((float) this.touchView.getWidth()) * 0.3f)) {
            // Taps below half the height turn forward; taps above turn back.
            if (((double) this.touchView.getHeight()) * 0.5d < ((double) motionEvent.getY())) {
                if (!this.cursor.isLastPage()) {
                    nextPage();
                    return true;
                } else if (this.callback != null) {
                    this.callback.onBoundaryReached(true);
                    return true;
                } else {
                    return true;
                }
            } else if (!this.cursor.isFirstPage()) {
                previousPage();
                return true;
            } else if (this.callback != null) {
                this.callback.onBoundaryReached(false);
                return true;
            } else {
                return true;
            }
        } else if (touchMode == 2 && (((float) this.touchView.getWidth()) * 0.7f < motionEvent.getX() - ((float) this.touchView.getLeft()) || motionEvent.getX() - ((float) this.touchView.getLeft()) < ((float) this.touchView.getWidth()) * 0.3f)) {
            // The split is at 80% of the height, so only the bottom fifth turns forward.
            if (((double) this.touchView.getHeight()) * 0.8d < ((double) motionEvent.getY())) {
                if (!this.cursor.isLastPage()) {
                    nextPage();
                    return true;
                } else if (this.callback != null) {
                    this.callback.onBoundaryReached(true);
                    return true;
                } else {
                    return true;
                }
            } else if (!this.cursor.isFirstPage()) {
                previousPage();
                return true;
            } else if (this.callback != null) {
                this.callback.onBoundaryReached(false);
                return true;
            } else {
                return true;
            }
        } else if (touchMode == 3 && (((float) this.touchView.getWidth()) * 0.7f < motionEvent.getX() - ((float) this.touchView.getLeft()) || motionEvent.getX() - ((float) this.touchView.getLeft()) < ((float) this.touchView.getWidth()) * 0.3f)) {
            // This factor is 1 - 0.8 in double arithmetic, about 0.2, so all but the top fifth
            // turns forward.
            if (((double) this.touchView.getHeight()) * 0.19999999999999996d < ((double) motionEvent.getY())) {
                if (!this.cursor.isLastPage()) {
                    nextPage();
                    return true;
                } else if (this.callback != null) {
                    this.callback.onBoundaryReached(true);
                    return true;
                } else {
                    return true;
                }
            } else if (!this.cursor.isFirstPage()) {
                previousPage();
                return true;
            } else if (this.callback != null) {
                this.callback.onBoundaryReached(false);
                return true;
            } else {
                return true;
            }
        } else if (touchMode != 4 || (!(((float) this.touchView.getWidth()) * 0.7f < motionEvent.getX() - ((float) this.touchView.getLeft())) && !(motionEvent.getX() - ((float) this.touchView.getLeft()) < ((float) this.touchView.getWidth()) * 0.3f))) {
            return false;
        } else {
            if (!this.cursor.isLastPage()) {
                nextPage();
                return true;
            } else if (this.callback == null) {
                return true;
            } else {
                this.callback.onBoundaryReached(true);
                return true;
            }
        }
    }

    /**
     * A pageCount of -1 moves nothing. Past the last page the cursor goes to page 1 of the next
     * chapter, unless that index reaches host.z(). With pageCount 10, page 4 goes to 5, and page
     * 10 or 0 goes to the next chapter's page 1.
     */
    public final void nextPage() {
        RenderHelper position = this.cursor;
        int i = position.chapterIndex;
        int i2 = position.pageIndex;
        q host = (q) position.data;
        int pageCount = host.pageCountAt(i);
        if (pageCount != -1) {
            int i3 = pageCount;
            if (i2 != 0) {
                i3 = i2;
            }
            int i4 = i3 + 1;
            host.pageCountAt(i);
            int i5 = AppConstants.logLevel;
            if (i4 > pageCount) {
                int z = host.z();
                int i6 = i + 1;
                if (i6 >= z) {
                    return;
                }
                this.cursor.chapterIndex = i6;
                this.cursor.pageIndex = 1;
            } else {
                this.cursor.chapterIndex = i;
                this.cursor.pageIndex = i4;
            }
            this.session.T(this.cursor.chapterIndex, this.cursor.pageIndex, this.pageLoader, this.pendingTurn);
        }
    }

    /**
     * With pageCount 10, page 3 goes to 2. Page 1 goes to the previous chapter at its pageCount,
     * or page 0 when that count is -1. Page 0 with pageCount -1 gives -2, and then the cursor
     * moves only if the previous chapter's count is known. Chapter 0 never goes lower.
     */
    public final void previousPage() {
        RenderHelper position = this.cursor;
        int i = position.chapterIndex;
        int i2 = position.pageIndex;
        q host = (q) position.data;
        int pageCount = host.pageCountAt(i);
        int i3 = (i2 == 0 ? pageCount : i2) - 1;
        if (i3 == 0) {
            int i4 = i - 1;
            if (i4 < 0) {
                return;
            }
            this.cursor.chapterIndex = i4;
            int previousCount = host.pageCountAt(i4);
            if (previousCount != -1) {
                this.cursor.pageIndex = previousCount;
            } else {
                this.cursor.pageIndex = 0;
            }
        } else if (i3 >= 1) {
            this.cursor.chapterIndex = i;
            this.cursor.pageIndex = i3;
        } else {
            int i5 = i - 1;
            if (i5 < 0) {
                return;
            }
            int lastCount = host.pageCountAt(i5);
            if (lastCount == -1) {
                return;
            }
            this.cursor.chapterIndex = i5;
            this.cursor.pageIndex = lastCount;
            host.pageCountAt(i5);
            int i6 = AppConstants.logLevel;
        }
        host.pageCountAt(this.cursor.chapterIndex);
        int i7 = AppConstants.logLevel;
        // The loader is told the chapter before the session turns the page; nextPage never tells
        // it.
        this.pageLoader.onPageRequested(this.cursor.chapterIndex, null, null);
        this.session.T(this.cursor.chapterIndex, this.cursor.pageIndex, this.pageLoader, this.pendingTurn);
    }

    public final void openPage(int i, String str, String str2, MetaPath metaPath, boolean z) {
        this.cursor.chapterIndex = i;
        this.cursor.pageIndex = -1;
        // The loader gets the xPath and its offset only when the path has one.
        String str3 = metaPath.xPath;
        if (str3 != null) {
            PageEventSink sink = this.pageLoader;
            sink.onPageRequested(i, str3, metaPath.xPathOffset);
        }
        ((PageController) this.session.w0).goToPosition(i, -1, metaPath, str, str2, this.pageLoader, this.pendingTurn, z);
    }

    // members used by BookRenderController
    /** A tap the gesture detector did not take as a single tap turns the page by its zone like any tap. */
    public final void handleTap(MotionEvent motionEvent) {
        onTouchEvent(motionEvent);
    }
}
