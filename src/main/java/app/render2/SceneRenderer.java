/*
 * Drives the book view's OpenGL surface. onSurfaceCreated starts a daemon worker thread and
 * registers empty mesh slots by name. It then measures the view and, when a viewer config exists,
 * wires a new BookView with its camera, queues, page cache and gesture handler, and hands it to
 * the viewer settings. onDrawFrame uses that BookView, held in the helper's data, to advance the
 * page-turn animation, replay touch events queued under the reader state's lock, step the pages
 * around the current one and let the helper draw. Each frame also decays the render thread's speed
 * until continuous rendering stops.
 */
package app.render2;

import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;

import app.reader.page.BookView;
import app.reader.page.GestureHandler;
import app.reader.page.PageAnimation;
import app.reader.page.PageNavigator;
import app.reader.page.PageSlot;
import app.reader.page.ReaderState;
import app.reader.page.SwipeState;
import app.reader.page.TouchState;

import com.google.android.gms.measurement.internal.A_2;
import com.google.android.gms.measurement.internal.B_2;

import app.background.AppConstants;

import app.jallavo.BoundedList;
import app.jallavo.JallaVoRenderer;

import holder.IntHolder;

import messaging.ipc.MessengerIpcClient;

import java.util.Collection;
import java.util.LinkedHashMap;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import kr.co.belrolor.epubreader.readonbook.bookrender.BookGestureListener;
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCountRunnable;

import mathutil.MathUtils;

import app.cache.EntryCache;
import meshcache.Slot;

import app.perf.net.MultiTypeHolder;

import cache.PageCache;

import selection.PendingSelection;

import app.viewer.state.FitScale;

import task.RunnableTask;

import epub.render.OffsetTable;
import viewer.Settings;

/**
 * OpenGL ES 2.0 renderer for the book view.
 * Manages view initialization, rendering of pages, and touch management.
 * Implements GLSurfaceView.Renderer for Android OpenGL lifecycle.
 */
public final class SceneRenderer implements GLSurfaceView.Renderer {

    /** Reference to the RenderHolder that owns this renderer */
    public final RenderHolder host;

    // ============ CONSTRUCTOR ============

    /**
     * Initialize renderer with reference to parent RenderHolder.
     *
     * @param host The RenderHolder managing rendering lifecycle
     */
    public SceneRenderer(RenderHolder host) {
        this.host = host;
    }

    // ============ GLES RENDERER CALLBACKS ============
    /**
     * Called when the surface is created or recreated.
     * Registers mesh cache slots and builds the book view.
     */
    @Override
    public void onSurfaceCreated(GL10 gl0, EGLConfig cfg) {
        RenderHolder h = this.host;
        // Set first, so that onDrawFrame, which returns early while ready is false, starts working
        // from the next frame.
        h.ready = true;

        // Start the worker thread
        h.renderThreadWorker = new WorkerThread();
        // A newly constructed thread is not alive, so it is marked daemon and started here;
        // setDaemon must come before start, or it throws.
        if (!h.renderThreadWorker.isAlive()) {
            h.renderThreadWorker.setDaemon(true);
            h.renderThreadWorker.start();
        }

        // Configure renderer thread
        RenderThread rt = h.renderThread;
        // onDrawFrame later goes through this record to lower the worker's priority and switch the
        // view's render mode when rendering winds down.
        rt.thread = h.renderThreadWorker;
        rt.thread.setPriority(Thread.MIN_PRIORITY);
        rt.glView = h.glView;

        // Register mesh cache slots
        EntryCache meshCache = (EntryCache) h.invalidation.y0;
        // Each mesh name gets an empty Slot before any page is built.
        meshCache.entries.put("mesh", new Slot());
        meshCache.entries.put("solidshape", new Slot());
        meshCache.entries.put("coloredshape", new Slot());
        meshCache.entries.put("solidbox", new Slot());
        meshCache.entries.put("quadshape", new Slot());
        meshCache.entries.put("densedshape10x10", new Slot());
        meshCache.entries.put("densedshape20x20", new Slot());
        meshCache.entries.put("densedshape30x30", new Slot());
        meshCache.entries.put("densedshape15x1", new Slot());
        meshCache.entries.put("densedshape30x30left", new Slot());
        meshCache.entries.put("densedshape30x30right", new Slot());
        meshCache.entries.put("cone", new Slot());
        meshCache.entries.put("solidhasnormalshape", new Slot());
        meshCache.entries.put("heightshape", new Slot());

        h.invalidation.x0.getClass();
        h.invalidation.w0.getClass();

        // Determine view bounds and dimensions
        Rect b = new Rect();
        // The settings adjustment below adds zero on every side, so width and height are simply
        // the visible size.
        h.glView.getLocalVisibleRect(b);
        if (h.pageSettings != null) {
            b.left += 0;
            b.top += 0;
            b.right += 0;
            int c = b.bottom;
            h.pageSettings.getClass();
            b.bottom = c;
        }
        int w = b.width();
        int hh = b.height();
        // The helper's size is recorded even without a config, and onSurfaceChanged later compares
        // new sizes against it.
        h.helper.width = w;
        h.helper.height = hh;

        // Build the book view when a viewer config is present
        OffsetTable s = h.config;
        // Without a config no BookView is built and helper.data keeps its previous value, so
        // onDrawFrame skips all page work if it is null.
        if (s != null) {
            int a = b.width();
            int d = b.height();
            com.google.common.reflect.j reg = h.invalidation;

            // Clear viewport and initialize BookView
            GLES20.glViewport(0, 0, 1, 1);
            BookView pv = new BookView();
            CameraState cm = new CameraState();
            cm.matrices = new MatrixHolder();
            cm.auxMatrices = new MatrixHolder();
            // updateProjection first computes a view matrix from this eye. That matrix is replaced
            // when the eye is moved to (0,0,1) and updateViewMatrix runs again below.
            Vector3 ec = new Vector3(0f, 100f, 250f);
            cm.eye = ec;
            cm.center = new Vector3(0f, 0f, 0f);
            cm.up = new Vector3(0f, 1f, 0f);
            cm.tilt = new Vector3(1f, 0f, 0f);
            // The scratch vectors must exist before updateProjection, because it calls
            // updateViewMatrix, which writes into them.
            cm.eyeCopy = new Vector3();
            cm.centerCopy = new Vector3();
            cm.forward = new Vector3();
            cm.side = new Vector3();
            cm.eyeTemp = new Vector3();
            cm.centerTemp = new Vector3();
            cm.upTemp = new Vector3();
            pv.renderer = cm;
            pv.currentPage = 0;
            // rr aliases pv.bounds, so set calls on it change the BookView's bounds directly; they
            // are set again once the zoom setting is read.
            Rect rr = pv.bounds = new Rect();
            pv.pageStates = new ReaderState(pv);

            // Set up event queue and page loader
            PendingSelection pe = new PendingSelection();
            // onDrawFrame reads the size of this queue, and of the loader's two lists, under their
            // owners' locks to decide when rendering can stop.
            pe.queue = new BoundedList(100, 1);
            pv.eventQueue = pe;
            MultiTypeHolder pp = new MultiTypeHolder();
            pp.extra = pv;
            pp.secondary = new BoundedList(50, 1);
            pp.primary = new BoundedList(50, 1);
            pv.pageLoader = pp;
            pv.zooming = false;
            IntHolder cp = new IntHolder();
            cp.values = new int[1];
            pv.pageHolder = cp;
            // Three separate PageNavigators are made: this one for the view, pn for the gesture
            // handler, and prevNavigator.
            pv.navigator = new PageNavigator(pv);
            PageNavigator pn = new PageNavigator(pv);
            PageCache pm = new PageCache();
            pm.owner = pv;
            pm.entries = new LinkedHashMap<>();
            pm.counts = new int[5];
            pm.items = new BoundedList(20, 1);
            pv.pageCache = pm;
            pv.prevNavigator = new PageNavigator(pv);
            pv.surfaceHelper = new TimeState(0);
            new Rect();
            pv.renderEnabled = false;
            // A handler on the main looper lets GL-thread code post work to the UI thread, such as
            // the RunnableTask in onDrawFrame.
            pv.handler = new Handler(Looper.getMainLooper());
            int flag = AppConstants.value;
            pv.glThread = rt;
            pv.scroller = reg;
            pv.viewWidth = a;
            pv.viewHeight = d;

            // Initialize matrices and projection
            cm.matrices.setIdentity();
            // Both matrices start as identity before the projection and view matrices are written
            // into them.
            cm.auxMatrices.setIdentity();
            cm.updateProjection(a, d);
            ec.x = 0f;
            ec.y = 0f;
            ec.z = 1f;
            cm.updateViewMatrix();
            rr.set(0, 2, 10, 2);

            // Build the gesture handler
            GestureHandler t7 = new GestureHandler();
            MessengerIpcClient bt = new MessengerIpcClient();
            // This state drives onDrawFrame's animation step: 0 pins progress at 1, 1 moves offset
            // forward, and 2 moves progress toward the end.
            bt.state = 0;
            PageAnimation pa = new PageAnimation();
            pa.leftAnim = new FitScale(3);
            pa.rightAnim = new FitScale(3);
            pa.progress = 0f;
            pa.offset = 0f;
            pa.currentAnim = new FitScale(3);
            bt.context = pa;
            SwipeState fs = new SwipeState();
            fs.animation = new FitScale(3);
            fs.progress = 0f;
            bt.executor = fs;
            bt.requestQueue = new B_2(26);
            t7.bookModel = bt;
            TouchState bc = new TouchState();
            bc.direction = 0;
            t7.touchState = bc;
            t7.pageView = new BookGestureListener(2, t7);
            t7.lastGestureTime = 0L;
            t7.settings = new A_2(26);
            t7.viewWidth = a;
            t7.viewHeight = d;
            t7.navigator = pn;
            pv.gestureHandler = t7;
            // touching is left true, so onDrawFrame skips animation, event draining and page steps
            // until something clears it.
            pv.touching = true;

            // Attach to helper and viewer settings
            h.helper.data = pv;
            // The viewer settings and the BookView now reference each other. The listeners held by
            // the settings are copied onto the page, and page counting is posted to the settings'
            // handler instead of running on the GL thread.
            Settings ir = (Settings) s.viewer;
            ir.page = pv;
            boolean zo = pv.zooming = ir.zoomEnabled;
            Rect br = pv.bounds;
            // Zoom only moves the left bound from 0 to 10; the other three sides are the same
            // either way.
            if (zo) {
                br.set(10, 2, 10, 2);
            } else {
                br.set(0, 2, 10, 2);
            }
            BookView page = ir.page;
            page.listener = ir.pageListener;
            page.gestureDetector = ir.touchListener;
            page.renderListener = ir.renderListener;
            ir.handler.post(new PageCountRunnable(21, s));
        }

        // Clear the screen
        GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
        Thread.currentThread();
        if (h.paused) {
            // This runs on the GL thread, so the view is changed on the UI thread.
            h.glView.post(() -> {
                h.glView.setVisibility(android.view.View.VISIBLE);
                h.glView.setZOrderOnTop(true);
            });
        }
    }

    /**
     * Called when surface dimensions change (e.g., orientation change).
     * Updates viewport and dimensions.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        RenderHolder h = this.host;
        try {
            h.pageSettings.getClass();
            h.pageSettings.getClass();
            h.pageSettings.getClass();

            h.pageSettings.getClass();
            // The viewport always follows the new size, even for 1-pixel sizes that are not stored
            // below.
            GLES20.glViewport(0, 0, width, height);
            int flag = AppConstants.value;

            // Sizes of 1 or less don't overwrite the last real size; for example, 1080x1 keeps the
            // previous helper size.
            if (width > 1 && height > 1) {
                RenderHelper rd = h.helper;
                if (rd.width != width || rd.height != height) {
                    rd.width = width;
                    rd.height = height;
                }
            }

            OffsetTable s = h.config;
            // The config receives every new size, even when the helper's size was unchanged.
            if (s != null) {
                s.onViewSizeChanged(width, height);
                return;
            }
        } catch (Exception ex) {
            // A null pageSettings throws before the viewport is set; the exception is caught here,
            // so in that case the viewport and stored sizes stay unchanged.
            String msg = ex.getMessage();
            int flag = AppConstants.value;
        }
    }

    /**
     * Called for each frame.
     * Advances animations, drains queued touch events and updates pages.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        RenderHolder h = this.host;
        // Frames that arrive before onSurfaceCreated has run do nothing.
        if (!h.ready) {
            return;
        }

        // Update frame timing
        RenderThread rt = h.renderThread;
        // On the first frame startTime is 0, so it is seeded here and the first delta comes out
        // about 0.
        if (rt.startTime == 0L) {
            rt.startTime = System.currentTimeMillis();
        }
        // ch is the number of seconds since the previous frame, capped at 0.1 so a stall doesn't
        // make animations jump; a 250 ms gap becomes 0.1, while a 16 ms frame gives 0.016.
        float ch = (System.currentTimeMillis() - rt.startTime) / 1000f;
        rt.startTime = System.currentTimeMillis();
        if (ch > 0.1f) {
            ch = 0.1f;
        }

        BookView pv = (BookView) h.helper.data;
        if (pv != null) {
            // Animation, event draining and page steps run only when touching is false; the
            // event-queue flush further down runs regardless.
            if (!pv.touching) {
                // Advance the page animation
                GestureHandler t7 = pv.gestureHandler;
                // At 60 fps, ch is about 0.0167, so offset gains about 0.13 per frame and reaches
                // 1 in about eight frames.
                float speed = 8f * ch;
                MessengerIpcClient bt = t7.bookModel;
                int bs = bt.state;
                PageAnimation pa = (PageAnimation) bt.context;
                // The labelled block lets state 2 skip the interpolation after it snaps back.
                animate: {
                    if (bs == 1) {
                        pa.offset += speed;
                        if (pa.offset > 1f) {
                            pa.offset = 1f;
                        }
                        // Progress becomes the absolute value of offset, which is at most 1 after
                        // the clamp.
                        pa.progress = (float) Math.sqrt(pa.offset * pa.offset);
                        SwipeState fs = (SwipeState) bt.executor;
                        fs.getClass();
                        long elapsed = System.currentTimeMillis();
                        long diff = elapsed - fs.startTime;
                        // Swipe velocity is sampled no more than once every 200 ms, as the change
                        // in the right scale divided by the elapsed milliseconds; for example,
                        // scaleX moving 0.5 over 250 ms gives 0.002 per ms.
                        if (diff > 200L) {
                            FitScale cs = pa.rightAnim;
                            float dx = cs.scaleX - fs.animation.scaleX;
                            float dt = diff;
                            float sx = dx / dt;
                            float sy = (cs.scaleY - fs.animation.scaleY) / dt;
                            fs.progress = (float) Math.sqrt(sx * sx + sy * sy);
                            fs.animation.scaleX = cs.scaleX;
                            fs.animation.scaleY = cs.scaleY;
                            fs.startTime = elapsed;
                            // Below 0.01 per ms the swipe counts as settled and the state goes to
                            // 0 on both branches; otherwise it stays at 1.
                            if (fs.progress < 0.01f) {
                                if (pa.progress >= 1f) {
                                    bt.state = 0;
                                } else {
                                    bt.state = 0;
                                }
                            } else {
                                bt.state = 1;
                            }
                        }
                    } else if (bs == 2) {
                        long ts = System.currentTimeMillis();
                        ((B_2) bt.requestQueue).getClass();
                        float diffX = ts / 0f;
                        float dist = (float) Math.sqrt(diffX * diffX);
                        // Past 1, the right scale snaps to the current one, progress resets to 0
                        // and the state returns to idle; otherwise progress grows by (1 − dist) ×
                        // speed.
                        if (dist > 1f) {
                            FitScale cs = pa.rightAnim;
                            FitScale cp = pa.currentAnim;
                            cs.scaleX = cp.scaleX;
                            cs.scaleY = cp.scaleY;
                            pa.progress = 0f;
                            bt.state = 0;
                            break animate;
                        } else {
                            pa.progress += (1f - dist) * speed;
                        }
                    } else if (bs == 0) {
                        pa.progress = 1f;
                    }

                    // Interpolate current scale
                    FitScale cp = pa.currentAnim;
                    FitScale lr = pa.leftAnim;
                    float li = lr.scaleX;
                    FitScale rr = pa.rightAnim;
                    float lr_diff = rr.scaleX;
                    float diff = lr_diff - li;
                    float prog = pa.progress;
                    // Linear interpolation from left to right by progress; for example, left 0.5,
                    // right 1.0 and progress 0.4 give 0.7.
                    cp.scaleX = diff * prog + li;
                    li = lr.scaleY;
                    cp.scaleY = MathUtils.lerp(rr.scaleY, li, prog, li);
                }

                // Drain queued touch events
                ReaderState rs = pv.pageStates;
                // The reader state's lock is held for the whole drain and for the idle check after
                // it; events are taken oldest first and removed before dispatch.
                synchronized (rs) {
                while (rs.queue.size > 0) {
                    MotionEvent ev = (MotionEvent) rs.queue.get(0);
                    rs.queue.removeAt(0);
                    GestureDetector gd = rs.reader.gestureDetector;
                    if (gd != null) {
                        boolean handled = gd.onTouchEvent(ev);
                        // Action 1 is ACTION_UP, so an up event that the detector did not consume
                        // ends the touch on the gesture listener.
                        if (!handled && ev.getAction() == 1) {
                            rs.reader.gestureHandler.pageView.onTouchEnd(ev);
                        }
                    }
                    // count tracks the gesture: it becomes 1 after ACTION_DOWN (0) and 2 after an
                    // up, and the up time is kept for the idle check.
                    if (ev.getAction() == 0) {
                        rs.count = 1;
                    }
                    if (ev.getAction() == 1) {
                        rs.count = 2;
                        rs.lastTime = System.currentTimeMillis();
                    }
                }
                // One second after the last up, if neither loader list nor the selection queue
                // holds anything, rendering is switched off and a task is posted to the main
                // thread. count returns to 0, so this fires once per gesture. The loader and queue
                // locks are taken while the reader state's lock is still held.
                if (rs.count == 2 && System.currentTimeMillis() - rs.lastTime > 1000L) {
                    boolean p7, cr;
                    MultiTypeHolder pp = rs.reader.pageLoader;
                    synchronized (pp) {
                        p7 = ((BoundedList) pp.primary).size > 0 || ((BoundedList) pp.secondary).size > 0;
                    }
                    PendingSelection pe = (PendingSelection) rs.reader.eventQueue;
                    synchronized (pe) {
                        cr = ((BoundedList) pe.queue).size > 0;
                    }
                    if (!p7 && !cr) {
                        rs.count = 0;
                        int flag = AppConstants.value;
                        rs.reader.setRendering(false);
                        rs.reader.handler.post(new RunnableTask(1, rs));
                    }
                }
                }

                // Advance page animations around the current page
                PageCache pm = pv.pageCache;
                BookView owner = (BookView) pm.owner;
                // Pages are looked up by index around currentPage, and each null neighbour is
                // skipped.
                PageSlot nextPage = pm.getPage(owner.currentPage + 1);
                PageSlot currentPage = pm.getPage(owner.currentPage);
                PageSlot prevPage = pm.getPage(owner.currentPage - 1);
                if (nextPage != null && currentPage != null) {
                    float pv_prog = currentPage.page.getProgress();
                    JallaVoRenderer pr = nextPage.page;
                    // The next page is stepped unless both it and the current page have progress
                    // of exactly 1; the current and previous pages are stepped on every frame in
                    // which they exist.
                    if (pv_prog != 1.0f || pr.getProgress() != 1.0f) {
                        pr.onDrag(ch);
                    }
                }
                if (currentPage != null) {
                    currentPage.page.onDrag(ch);
                }
                if (prevPage != null) {
                    prevPage.page.onDrag(ch);
                }

                // Every 300 ms, sync page scales and refresh when none changed
                long timeSince = System.currentTimeMillis();
                // At most once per 300 ms, each page's fitted scale is copied into pageScale. The
                // table is refreshed only when no scale changed.
                if (timeSince - pv.lastDrawTime > 300L) {
                    // The copy happens whether or not a scale differed, so the check 300 ms later
                    // finds the scales equal and refreshes then, unless they moved again.
                    boolean dirty = false;
                    PageCache pt = pv.pageCache;
                    // The cache's lock is held while its entries are iterated.
                    synchronized (pt) {
                        for (PageSlot a : (Collection<PageSlot>) ((LinkedHashMap) pt.entries).values()) {
                            if (a != null) {
                                JallaVoRenderer r3 = a.page;
                                float pt_scale = r3.pageSize.scaleX;
                                dirty |= r3.pageScale != pt_scale;
                                r3.pageScale = pt_scale;
                            }
                        }
                    }
                    int flag2 = AppConstants.value;
                    if (!dirty) {
                        pv.pageCache.refresh();
                    }
                    // The time is read before the loop, so the 300 ms interval is measured between
                    // the starts of successive checks.
                    pv.lastDrawTime = timeSince;
                }

                MultiTypeHolder.processQueue(pv.pageLoader);
            }
            // The selection queue is flushed on every frame that has a BookView, even while
            // touching.
            pv.eventQueue.flush();
            int flag3 = AppConstants.value;
        }

        RenderHelper rd = h.helper;
        if (rd != null) {
            // The helper draws on every ready frame, whether or not a BookView exists.
            rd.drawFrame();
        }

        // Decay renderer loop and possibly stop
        RenderThread rt2 = h.renderThread;
        // renderSpeed works as a remaining budget in seconds, and each frame subtracts its own
        // duration; 0.5 lasts about 30 frames at 60 fps. At zero the loop stops, the worker drops
        // to minimum priority and the view renders only on request.
        rt2.renderSpeed -= ch;
        if (rt2.renderSpeed < 0f) {
            rt2.renderSpeed = 0f;
            int flag4 = AppConstants.value;
            rt2.running = false;
            Thread th = rt2.thread;
            if (th != null) {
                th.setPriority(Thread.MIN_PRIORITY);
            }
            rt2.glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        }
    }
}
