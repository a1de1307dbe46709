package epub.render;

import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.EbookUtils;
import android.support.v4.media.session.q;
import android.view.ViewGroup;

import app.reader.page.BookView;

import app.cache.EntryCache;

import app.sheet.ReaderCallback;

import com.google.android.gms.measurement.internal.q1_2;
import com.google.android.gms.measurement.internal.z_2;
import com.google.common.reflect.j;

import app.background.AppConstants;

import app.task2.DispatchTask;

import app.reader.PageController;
import engine.PageLoadState;
import engine.PageSlot;
import app.reader.ReaderTask;
import app.reader.SelectionTask;

import epub.render.ExchangeTracker;

import app.viewer.state.BooleanFlag;

import gesture.GestureHelper;

import gl.CollectionItem;

import app.render2.RenderHelper;
import app.render2.RenderHolder;
import glrender.RenderSwitch;
import app.render2.SceneRenderer;

import app.dispatch.HighlightCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import kr.co.belrolor.epubreader.definition.FontStyle;
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity;
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.ReaderStateHolder;

import app.reader.render.MetaPath;
import app.reader.PageEntry;
import app.reader.render.PageRenderManager;

import state.RenderState;

import store.RenderStore;

import tasks.TaskQueue;

/**
 * Drives the paged renderer for one reading screen. Holds a left and a right pager, an optional GL
 * surface, and a cache that maps offsets to position paths. That cache is emptied whenever a font
 * style change reflows the book.
 */
public final class BookRenderController2 {
    /**
     * Static, so every instance shares it. attachToActivity can set it to false, and nothing here
     * sets it back to true.
     */
    public static boolean useGlSurface = true;
    public HighlightCallback highlightCallback;
    public int pendingPage;
    public int pendingSection;
    public ExchangeTracker tracker;
    public GestureHelper leftPager;
    public GestureHelper rightPager;
    public GLSurfaceView glView;
    public CollectionItem glController;
    public ReadONBookRenderActivity activity;
    public RenderState renderState;
    public BookView renderThread;
    public ViewGroup container;
    public RenderHelper pageCursor;
    public q engineHost;
    public DispatchTask tocModel;
    public RenderTask pendingCallback;
    public boolean rendering = false;
    public final ReaderStateHolder pageCounter = new ReaderStateHolder(this);
    public boolean flipAnimation = false;
    public Runnable pendingAction = null;
    public boolean glMode = false;
    public final PageCountListener drawCallback;
    public final PageCountListener drawListener = new PageCountListener(this);
    public final EntryCache pageIndexMap;
    public final Handler mainHandler = new Handler();
    public final Handler delayHandler;
    public final z_2 eventLogger;
    public final q pageBitmaps;
    public final Handler scrollHandler;
    public final Handler postHandler;
    public final ReaderCallback pageState;

    public BookRenderController2() {
        // Two bitmap slots, sized later by setupGlRenderer from the container's size.
        q bitmaps = new q(28, false);
        bitmaps.w0 = new Bitmap[2];
        bitmaps.x0 = null;
        this.pageBitmaps = bitmaps;
        this.delayHandler = new Handler();
        this.postHandler = new Handler();
        this.tocModel = null;
        this.scrollHandler = new Handler();
        this.drawCallback = new PageCountListener(this);
        this.eventLogger = new z_2(23);
        this.pageState = new ReaderCallback(this);
        EntryCache entryCache = new EntryCache();
        entryCache.entries = new HashMap();
        this.pageIndexMap = entryCache;
        this.pendingCallback = null;
    }

    /**
     * Order matters. The pager moves first. Queued events are then dropped under the queue's lock,
     * so no other thread adds one mid-clear. The loader is reset, and the relayout task goes to
     * the front of the queue. Without a render thread only the pager moves.
     */
    public static void relayout(BookRenderController2 c, int i, int i2) {
        c.rightPager.moveTo(i, i2);
        BookView bookView = c.renderThread;
        if (bookView != null) {
            synchronized (bookView.eventQueue) {
                ((TaskQueue) bookView.eventQueue.pending).clear();
            }
            bookView.pageLoader.reset();
            c.renderThread.pushFront(new ReaderTask(c, i, i2, 6));
        }
    }

    /**
     * Reflows the book in a new font style and tries to land on the same spot. str is a fallback
     * path; a path cached for the current offset replaces it.
     */
    public final void applyFontStyle(FontStyle fontStyle, String str) {
        flushRenderQueue();
        ReaderCallback callback = this.pageState;
        callback.flag = true;
        int i = -1;
        int currentPage = getCurrentPage();
        // Either source may give -1, so the page falls back from the render thread or right pager
        // to the engine host.
        if (currentPage == -1) {
            currentPage = this.rightPager.getPage();
        }
        if (currentPage == -1) {
            currentPage = this.engineHost.J();
        }
        int currentOffset = getCurrentOffset();
        String str2 = (String) this.pageIndexMap.entries.get(currentOffset);
        if (currentOffset != -1 && str2 != null) {
            str = str2;
        }
        // Without a usable offset and path, the offset comes from the visible page of the current
        // page's web view. It stays -1 when that page has no entry, and becomes 0 when there is no
        // render manager.
        if (currentOffset == -1 || str == null) {
            PageRenderManager manager = ((PageController) this.engineHost.w0).bookAdapterState;
            if (manager != null) {
                PageEntry pageEntry = manager.pageAt(currentPage);
                if (pageEntry != null) {
                    i = pageEntry.webView.getVisiblePageIndex();
                }
            } else {
                i = 0;
            }
            currentOffset = i;
        }
        // With no path there is no position to restore. The style change goes to the engine host
        // with a SelectionTask, and none of the caches below are reset.
        if (str == null) {
            this.engineHost.H(currentPage, currentOffset, false, new SelectionTask(this, fontStyle, false, 7));
            return;
        }
        // Any exception here ends the method without notice. pendingAction is set only when every
        // step up to navigation succeeded.
        try {
            MetaPath metaPath = new MetaPath(str, 1);
            PageController controller = (PageController) this.engineHost.w0;
            // Load progress, slot states and page counts are zeroed before the new style is
            // applied, so they are rebuilt under it.
            controller.loadQueue.reset();
            PageLoadState loadState = controller.loadState;
            loadState.loadedCount = 0;
            loadState.finished = false;
            PageSlot[] slots = loadState.slots;
            if (slots != null) {
                for (PageSlot slot : slots) {
                    if (slot != null) {
                        slot.status = 0;
                    }
                }
            }
            PageRenderManager renderManager = controller.bookAdapterState;
            if (renderManager != null) {
                renderManager.clearPages();
            } else {
                LinkedHashMap pageCounts = controller.pageCountCache.pageCounts;
                if (pageCounts != null) {
                    pageCounts.clear();
                }
            }
            // The cached offsets belong to the old layout.
            this.pageIndexMap.entries.clear();
            int level = AppConstants.logLevel;
            // The style is applied after the reset and before goToPosition, so navigation lays
            // pages out with it.
            this.engineHost.o(fontStyle);
            metaPath.toString();
            ((PageController) this.engineHost.w0).goToPosition(currentPage, -1, metaPath, null, null, callback, this.flipAnimation, false);
            this.pendingAction = new q1_2(this, fontStyle, false, 24);
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing when there is no render thread; otherwise the mode-0 task is queued behind
     * existing work.
     */
    public final void flushRenderQueue() {
        BookView bookView = this.renderThread;
        if (bookView != null) {
            bookView.enqueue(new RenderTask(this, 0));
        }
    }

    /**
     * Copies the render thread's page into rightPager.viewIndex before reading, so the result
     * follows the render thread. Returns -1 only when both the render thread and the right pager
     * are null. A render thread with no right pager throws.
     */
    public final int getCurrentPage() {
        BookView bookView = this.renderThread;
        if (bookView != null) {
            int i = bookView.currentPage;
            this.rightPager.viewIndex = i;
            return this.rightPager.getPage();
        } else if (this.rightPager != null) {
            return this.rightPager.getPage();
        } else {
            return -1;
        }
    }

    /**
     * Same lookup rules as getCurrentPage, but returns the offset.
     */
    public final int getCurrentOffset() {
        BookView bookView = this.renderThread;
        if (bookView != null) {
            int i = bookView.currentPage;
            this.rightPager.viewIndex = i;
            return this.rightPager.getOffset();
        } else if (this.rightPager != null) {
            return this.rightPager.getOffset();
        } else {
            return -1;
        }
    }

    /**
     * In GL mode the surface is added full-size (-1 is MATCH_PARENT) and hidden (8 is GONE) until
     * setupGlRenderer sets visibility. Otherwise setup is posted to the container, so it runs on
     * the UI thread after pending layout.
     */
    public final void initGlView(ReadONBookRenderActivity viewerActivity) {
        q1_2 setupTask = new q1_2(this, viewerActivity, false, 25);
        if (this.glMode) {
            this.glView = new GLSurfaceView(this.activity);
            this.glView.setBackgroundColor(0);
            this.glView.setZOrderOnTop(false);
            this.glView.setFocusable(false);
            this.glView.setDrawingCacheEnabled(false);
            this.glView.setVisibility(8);
            this.container.addView(this.glView, -1, -1);
            this.glView.bringToFront();
        } else {
            this.container.post(new q1_2(this, setupTask, false, 26));
        }
        if (this.glMode) {
            setupGlRenderer(viewerActivity, true);
        }
    }

    /**
     * ps must be non-null, because its w0 is read below without a check. Fields are assigned first
     * because initGlView and the render task read them.
     */
    public final void attachToActivity(ReadONBookRenderActivity actv, ViewGroup vg, q ps, ExchangeTracker eb, boolean isA8) {
        this.activity = actv;
        this.engineHost = ps;
        this.pageCursor = new RenderHelper(ps);
        this.tracker = eb;
        this.container = vg;
        this.glMode = isA8;
        if (EbookUtils.isEinkMode()) {
            useGlSurface = false;
        }
        q engine = this.engineHost;
        if (engine == null) {
            int i = AppConstants.logLevel;
        }
        PageCountListener listener = this.drawListener;
        if (listener == null) {
            int i2 = AppConstants.logLevel;
        }
        // Only pages present at this moment get the draw listener.
        PageRenderManager manager = ((PageController) engine.w0).bookAdapterState;
        if (manager != null) {
            Iterator it = manager.pages.iterator();
            while (it.hasNext()) {
                PageEntry pageEntry = (PageEntry) it.next();
                if (pageEntry != null) {
                    pageEntry.webView.setOnDrawExtraListener(listener);
                }
            }
        }
        // The render state stays not ready until its cursor is at (0, 1) with view index 0.
        RenderState invalidationState = new RenderState();
        invalidationState.ready = false;
        invalidationState.flipAnimation = false;
        Handler postHandler = new Handler(Looper.getMainLooper());
        RenderHelper tracker = new RenderHelper();
        invalidationState.position = tracker;
        tracker.chapterIndex = 0;
        tracker.pageIndex = -1;
        invalidationState.handler = postHandler;
        // The state and both pagers are installed on the controller held by pageCounter.
        BookRenderController2 controller = (BookRenderController2) this.pageCounter.secondary;
        controller.renderState = invalidationState;
        q host = controller.engineHost;
        invalidationState.cursor = new GestureHelper(host);
        invalidationState.host = host;
        invalidationState.mainHandler = new Handler(Looper.getMainLooper());
        RenderState state = controller.renderState;
        state.flipAnimation = controller.flipAnimation;
        state.cursor.moveTo(0, 1);
        controller.renderState.cursor.viewIndex = 0;
        controller.renderState.ready = true;
        controller.leftPager = new GestureHelper(controller.engineHost);
        controller.rightPager = new GestureHelper(controller.engineHost);
        controller.leftPager.moveTo(0, 1);
        controller.rightPager.moveTo(0, 1);
        // GL mode builds the GL view on this thread; otherwise render task mode 3 runs on a new
        // thread. Nothing happens when useGlSurface is false.
        if (useGlSurface) {
            if (isA8) {
                initGlView(actv);
            } else {
                new Thread(new RenderTask(this, 3)).start();
            }
        }
    }

    /**
     * callback keeps the chapter and path only when the MetaPath carries an xPath; otherwise its
     * earlier values remain.
     */
    public final void openPage(int i, String str, String str2, MetaPath metaPath, boolean z) {
        flushRenderQueue();
        ReaderCallback callback = this.pageState;
        callback.flag = true;
        this.pageCursor.chapterIndex = i;
        this.pageCursor.pageIndex = -1;
        String str3 = metaPath.xPath;
        if (str3 != null) {
            callback.position = i;
            callback.callback = str3;
        }
        ((PageController) this.engineHost.w0).goToPosition(i, -1, metaPath, str2, str, this.pageState, this.flipAnimation, z);
    }

    /**
     * Sizes the bitmaps from the container, so the container must already be laid out. Picks GLES
     * 3 or 2 with 8-bit RGBA, a 16-bit depth buffer and no stencil. Below ES 2.0 no renderer is
     * attached, but visibility is still set.
     */
    public final void setupGlRenderer(ReadONBookRenderActivity viewerActivity, boolean isA8) {
        this.glController = new CollectionItem();
        int width = this.container.getWidth();
        int height = this.container.getHeight();
        this.pageBitmaps.r(width, height);
        boolean z = true;
        BooleanFlag translucent = new BooleanFlag();
        translucent.value = true;
        CollectionItem item = this.glController;
        GLSurfaceView surfaceView = this.glView;
        RenderCallback renderCallback = new RenderCallback();
        renderCallback.channel = this;
        renderCallback.data = viewerActivity;
        boolean z2 = this.glMode;
        RenderHolder holder = new RenderHolder();
        holder.glMode = false;
        RenderSwitch renderSwitch = new RenderSwitch();
        renderSwitch.enabled = false;
        holder.renderSwitch = renderSwitch;
        holder.position = new RenderHelper();
        item.holder = holder;
        j pageCache = new j(1, false);
        RenderStore renderStore = new RenderStore();
        new ArrayList<>();
        pageCache.w0 = renderStore;
        EntryCache firstCache = new EntryCache();
        firstCache.entries = new HashMap();
        pageCache.x0 = firstCache;
        EntryCache secondCache = new EntryCache();
        secondCache.entries = new HashMap();
        pageCache.y0 = secondCache;
        holder.pageCache = pageCache;
        holder.callback = renderCallback;
        holder.activity = viewerActivity;
        holder.glView = surfaceView;
        holder.glMode = z2;
        holder.options = translucent;
        int deviceConfigurationInfo = ((ActivityManager) holder.activity.getSystemService("activity")).getDeviceConfigurationInfo().reqGlEsVersion;
        // 196608 is OpenGL ES 3.0, 131072 is OpenGL ES 2.0
        if (deviceConfigurationInfo >= 196608) {
            holder.glView.setEGLContextClientVersion(3);
            holder.glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        } else if (deviceConfigurationInfo >= 131072) {
            holder.glView.setEGLContextClientVersion(2);
            holder.glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        } else {
            z = false;
        }
        if (z) {
            surfaceView.setRenderer(new SceneRenderer(holder));
            // 0 is RENDERMODE_WHEN_DIRTY, so frames draw only on request.
            surfaceView.setRenderMode(0);
            // -3 is PixelFormat.TRANSLUCENT; translucent.value is always true at this point.
            if (translucent.value) {
                surfaceView.getHolder().setFormat(-3);
            }
            surfaceView.setZOrderOnTop(false);
            surfaceView.setVisibility(8);
            holder.ready = false;
            RenderHolder shownHolder = (RenderHolder) this.glController.holder;
            // Shown and on top only when isA8; otherwise GONE.
            shownHolder.glView.setVisibility(!isA8 ? 8 : 0);
            shownHolder.glView.setZOrderOnTop(isA8);
        } else {
            RenderHolder fallbackHolder = (RenderHolder) this.glController.holder;
            fallbackHolder.glView.setVisibility(!isA8 ? 8 : 0);
            fallbackHolder.glView.setZOrderOnTop(isA8);
        }
    }

    // members used by app.task2.DispatchTask (kind 12)
    /** The book page the page-turn view reports; its chapter and its page inside it come from the engine's counts. */
    public final class Position {
        public int page;

        public int chapterIndex() {
            return engineHost.A(page);
        }

        public int pageInChapter() {
            return engineHost.C(page);
        }
    }

    public final Position position = new Position();

    // members used by app.sheet.ReaderCallback (kind 6)
    /** Told about each page shown and its number in the book; null while nobody listens. */
    public app.render.PendingSelection callback;
}
