/*
 * Owns the page-counting web view and the state of one counting run. It registers a
 * PageCountJsBridge on the view, loads chapters into it, and keeps the order, flags and callback
 * that PageCountCallback and the posted tasks read and write. startPageCounting builds the chapter
 * order, all chapters ascending when none is given, and resets its cursor to 0. It then starts an
 * N0_2 task on a new thread, or, when the current callback is in state 2, stops it, gives the
 * bridge a ChapterCallback and posts the task again after 5 seconds. stopCounting marks the
 * callback finished and posts a mode-0 WebViewResetTask.
 */
package kr.co.belrolor.epubreader.viewer.epubengine.pagecount;

import android.os.Handler;
import android.support.v4.media.session.q;
import android.view.ViewGroup;

import com.google.android.gms.measurement.internal.N0_2;
import com.google.android.gms.measurement.internal.q1_2;

import web.bridge.ReadOnWebView;
import chapter.ChapterCallback;
import app.background.AppConstants;
import app.tts.cursor.TtsCursor;
import app.dispatch.ReaderEventHandler;
import kr.co.belrolor.ebook.data.remote.repository.BiometricHolder;
import kr.co.belrolor.epubreader.definition.LayerRegistry;
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity;
import page.PageData;
import app.reader.PageCountTable;
import app.reader.PageEventListener;
import app.task2.PooledBuffer;
import bridge.WebBridge;

public final class PageCountHost
extends q {
    public Handler uiHandler;
    public ReaderEventHandler chapterInfo;
    public PageEventListener countListener;
    public PageCountTable pageCounter;
    public WebBridge dataLoader;
    public PageCountCallback countCallback;
    public PageCountJsBridge jsBridge;
    /**
     * data holds the int[] of chapter indices, and size is the next read position used by
     * PageCountCallback.
     */
    public PooledBuffer pageOrder;
    /**
     * The task kept while a restart waits for the running count to stop.
     */
    public N0_2 pendingCount;
    /**
     * Set and cleared by PageCountCallback.continueCounting.
     */
    public boolean countInProgress;
    public PageCountWebView webView;
    /**
     * Filled lazily by PageCountCallback from chapterInfo.getPaginationEngine().
     */
    public LayerRegistry definitionCache;
    public Handler mainHandler;
    public com.google.firebase.crashlytics.internal.common.a_2 chapterLoader;
    public BiometricHolder bookRepository;
    public ReadONBookRenderActivity activity;
    public ReaderEventHandler renderer;
    public TtsCursor chapterSource;
    public ViewGroup container;

    public PageCountHost(PageCountWebView pageCountWebView) {
        super(pageCountWebView);
        this.webView = pageCountWebView;
        // The page script reports chapter loads and page totals through the "EYWA" interface.
        this.jsBridge = new PageCountJsBridge();
        pageCountWebView.addJavascriptInterface(this.jsBridge, "EYWA");
    }

    /**
     * Calls c0 and then resolves the chapter's path. A null path throws, but any failure after the
     * path is found is swallowed, so the caller sees only the missing-path case.
     */
    public final void loadChapter(int chapterIndex, boolean flag) throws Exception {
        if (AppConstants.marker < 1) {
            // empty if block
        }
        this.c0(chapterIndex, 0, 1, flag, false);
        ((ReadOnWebView)this.w0).getClass();
        String path = this.chapterSource.itemAt(chapterIndex);
        if (path != null) {
            try {
                String directoryPath = androidx.media3.session.legacy.c_2.o(path);
                String[] bookmarkAndMemoLists = this.chapterInfo.getBookmarkAndMemoLists(chapterIndex);
                // Entry 0 becomes the bookmark script and entry 1 the memo script for the page
                // data.
                if (bookmarkAndMemoLists != null && bookmarkAndMemoLists.length > 0) {
                    ((PageData)this.x0).bookmarkScript = bookmarkAndMemoLists[0];
                    ((PageData)this.x0).memoScript = bookmarkAndMemoLists[1];
                }
                this.chapterLoader.b(chapterIndex, path, (PageData)this.x0, this.bookRepository, directoryPath, true, null, false);
                return;
            }
            catch (Exception localException) {
                return;
            }
        }
        // Reached only when itemAt returned null.
        throw new Exception("PageCounting.getChapterPath file path is null");
    }

    public final void startPageCounting(boolean flag, PageEventListener listener, int[] chapterOrder) {
        int[] order;
        if (this.countCallback != null) {
            int state = this.countCallback.state;
            if (AppConstants.marker < 1) {
                // empty if block
            }
            // A callback in state 5 makes the whole call a no-op, and the stored order and
            // listener stay unchanged.
            if (state == 5) {
                return;
            }
        }
        // Example: 3 chapters give the order {0,1,2}.
        if (chapterOrder == null) {
            int index;
            int count = this.chapterSource.count();
            int[] allChapters = new int[count];
            for (index = 0; index < count; ++index) {
                allChapters[index] = index;
            }
            order = new int[count];
            for (index = 0; index < count; ++index) {
                order[index] = allChapters[index];
            }
        } else {
            order = chapterOrder;
        }
        this.countListener = listener;
        // The buffer's data is replaced by the order and its size serves as the cursor, starting
        // at 0.
        PooledBuffer pooledBuffer = new PooledBuffer('\0', 10);
        pooledBuffer.data = order;
        pooledBuffer.size = 0;
        this.pageOrder = pooledBuffer;
        // Without a renderer, the order and listener are stored but no counting starts.
        if (this.renderer != null) {
            N0_2 guard = new N0_2(this, flag, 1);
            // With no callback, or a callback in any state other than 2, the task starts at once.
            if (this.countCallback == null || this.countCallback.state != 2) {
                new Thread(guard).start();
                return;
            }
            // Otherwise the running count is stopped, the bridge's reports go to a
            // ChapterCallback, and a q1_2 carrying the task is posted after 5000 ms.
            this.pendingCount = guard;
            this.stopCounting();
            ChapterCallback chapterCallback = new ChapterCallback(this, guard, false);
            this.jsBridge.setPageCounter(chapterCallback);
            Handler handler = this.mainHandler;
            q1_2 q12 = new q1_2(this, guard, false, 8);
            handler.postDelayed(q12, 5000L);
        }
    }

    public final void stopCounting() {
        if (this.countCallback != null) {
            // This is the same monitor that onPageCounted holds, so finished changes between
            // reports, never during one.
            synchronized (this.countCallback) {
                this.countCallback.finished = true;
                if (this.webView != null) {
                    // Mode 0 only stops loading and clears the view, on the main handler.
                    this.mainHandler.post(new WebViewResetTask(this, 0));
                }
            }
        }
    }

    // members used by app.sheet.DeferredAction (kind 1)
    /** Looks up the pages of the table-of-contents entries in the chapter just counted. */
    public final AnchorPageWorker worker = new AnchorPageWorker(this);
}
