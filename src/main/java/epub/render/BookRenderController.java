/*
 * Routes reader commands to one of two page back ends chosen by mode: 0 sends them to a
 * PageTouchNavigator kept in renderer, 1 sends them to a BookRenderController2 kept in engine, and
 * any other value makes the dispatching methods do nothing, return -1 or return false. setMode
 * creates each back end lazily with the same activity, container, touch session and listener. It
 * also carries the reading position across as a chapterIndex and pageIndex pair, so those four
 * fields must be set before the first switch. Several methods use the active back end without a
 * null check, so it must exist while its mode is selected.
 */
package epub.render;

import epub.render.ExchangeTracker;

import app.render2.RenderHelper;
import app.render2.RenderThread;

import gesture.GestureHelper;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.media.session.q;
import android.view.MotionEvent;
import android.view.ViewGroup;

import app.background.CommonUtils;

import app.jallavo.BoundedList;

import app.background.AppConstants;
import task.Task;

import app.reader.anim.PageAnimator;

import app.reader.page.BookView;
import app.reader.page.DelayedPageTask;
import app.reader.page.ReaderState;

import app.reader.render.MetaPath;

import bridge.WebBridge;

import com.google.android.gms.measurement.internal.N0_2;

import fontpicker.ConnectivityHelper;

import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity;
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCountRunnable;

public final class BookRenderController {
    /**
     * Passed to each back end when it is created, and checked by ConnectivityHelper.isBlocked
     * before mode 1 is allowed.
     */
    public ReadONBookRenderActivity renderActivity;
    /**
     * Mode 0 back end; it is created and bound on the first switch to mode 0 and kept afterwards.
     */
    public PageTouchNavigator renderer;
    /**
     * Handed to both back ends when they are created; in mode 0 its O(J()) result decides whether
     * a touch reaches the gesture logic.
     */
    public q touchSession;
    public ViewGroup pageContainer;
    public ExchangeTracker pageListener;
    /**
     * Mode 1 back end; setMode(1) creates it once and then reuses it, so settings applied at
     * creation, such as twoPageFlag, are not reapplied on later switches.
     */
    public BookRenderController2 engine;
    /**
     * Read only by setMode: it is copied into the engine's flip and zoom settings when the engine
     * is built, and into renderer.pendingTurn on each switch to mode 0.
     */
    public boolean twoPageFlag;
    // 0: touch navigator, 1: render engine
    public int mode = 0;
    /**
     * Created on the first switch to mode 1 and bound to the calling thread's Looper; it posts the
     * delayed page-count runnable.
     */
    public Handler handler = null;

    /**
     * A request for mode 1 falls back to 0 when ConnectivityHelper reports the activity blocked.
     * The rest runs only when the resolved mode differs from the current one, so asking for the
     * current mode again does nothing. The switch copies the position from the back end being left
     * into the one being entered.
     */
    public final void setMode(int i) {
        if (i == 1) {
            ConnectivityHelper.getInstance();
            if (ConnectivityHelper.isBlocked(this.renderActivity)) {
                i = 0;
            }
        }
        if (this.mode != i) {
            this.mode = i;
            // Entering mode 0 reads the position from engine, so engine must exist, which holds
            // when leaving mode 1.
            if (i == 0) {
                int i2 = AppConstants.VALUE;
                if (this.renderer == null) {
                    this.renderer = new PageTouchNavigator();
                    this.renderer.bind(this.renderActivity, pageContainer, touchSession, pageListener);
                }
                int currentPage = this.engine.getCurrentPage();
                int currentOffset = this.engine.getCurrentOffset();
                PageTouchNavigator pageTouchNavigator = this.renderer;
                // The session receives the engine position together with the navigator's previous
                // pendingTurn value; twoPageFlag replaces pendingTurn only afterwards.
                pageTouchNavigator.session.T(currentPage, currentOffset, pageTouchNavigator.pageLoader, pageTouchNavigator.pendingTurn);
                RenderHelper renderHelper = pageTouchNavigator.cursor;
                renderHelper.chapterIndex = currentPage;
                renderHelper.pageIndex = currentOffset;
                this.renderer.pendingTurn = this.twoPageFlag;
                // The engine's render queue is flushed only after its position has been copied
                // out.
                this.engine.flushRenderQueue();
                return;
            }
            if (i != 1) {
                return;
            }
            if (this.handler == null) {
                this.handler = new Handler();
            }
            // Flip animation, zoom and insets follow twoPageFlag only here, when the engine is
            // created.
            if (this.engine == null) {
                this.engine = new BookRenderController2();
                BookRenderController2 bookRenderController2 = this.engine;
                bookRenderController2.attachToActivity(this.renderActivity, this.pageContainer, this.touchSession, this.pageListener, true);
                BookRenderController2 bookRenderController22 = this.engine;
                boolean z = this.twoPageFlag;
                bookRenderController22.flipAnimation = z;
                PageAnimator pageAnimator = bookRenderController22.renderState;
                if (pageAnimator != null) {
                    pageAnimator.visible = z;
                }
                BookView bookView = bookRenderController22.renderThread;
                if (bookView != null) {
                    bookView.zooming = z;
                    Rect rect = bookView.bounds;
                    // Only the left inset differs: it is 10 with twoPageFlag set and 0 without,
                    // while top 2, right 10 and bottom 2 are the same in both cases.
                    if (z) {
                        rect.set(10, 2, 10, 2);
                    } else {
                        rect.set(0, 2, 10, 2);
                    }
                }
            }
            // A PageCountRunnable built with 18 and this controller runs 100 ms later on handler,
            // after the position below has already been applied synchronously.
            this.handler.postDelayed(new PageCountRunnable(18, this), 100L);
            // Entering mode 1 reads the position from renderer.cursor, so the navigator must
            // already exist. The same pair goes to rightPager, to the render state's cursor (reset
            // to page 0 and marked invalidated), to engineHost.T and to pageCursor.
            RenderHelper renderHelper2 = this.renderer.cursor;
            int i3 = renderHelper2.chapterIndex;
            int i4 = renderHelper2.pageIndex;
            BookRenderController2 bookRenderController23 = this.engine;
            bookRenderController23.rightPager.setPosition(i3, i4);
            state.RenderState pageAnimator2 = bookRenderController23.renderState;
            pageAnimator2.cursor.setPosition(i3, i4);
            pageAnimator2.cursor.page = 0;
            pageAnimator2.invalidated = true;
            bookRenderController23.pageState.flag = true;
            BookRenderController2 bookRenderController24 = this.engine;
            bookRenderController24.engineHost.T(i3, i4, bookRenderController24.pageState, bookRenderController24.flipAnimation);
            RenderHelper renderHelper3 = bookRenderController24.pageCursor;
            renderHelper3.chapterIndex = i3;
            renderHelper3.pageIndex = i4;
        }
    }

    /**
     * Returns the navigator cursor's chapterIndex in mode 0 and engine.getCurrentPage() in mode 1;
     * any other mode gives -1.
     */
    public final int getPageX() {
        int i = this.mode;
        if (i != 0) {
            return i != 1 ? -1 : this.engine.getCurrentPage();
        }
        return this.renderer.cursor.chapterIndex;
    }

    /**
     * Forwards the active back end's current position, the flag and the task to H on its session
     * or engineHost. When that back end is missing, it does nothing instead of failing.
     */
    public final void requestPageInfo(boolean z, Task task) {
        int i = this.mode;
        if (i != 0) {
            if (i == 1) {
                BookRenderController2 bookRenderController2 = this.engine;
                if (bookRenderController2 != null) {
                    bookRenderController2.engineHost.H(bookRenderController2.getCurrentPage(), bookRenderController2.getCurrentOffset(), z, task);
                    return;
                }
                return;
            }
            return;
        }
        PageTouchNavigator pageTouchNavigator = this.renderer;
        if (pageTouchNavigator != null) {
            q session = pageTouchNavigator.session;
            RenderHelper renderHelper = pageTouchNavigator.cursor;
            session.H(renderHelper.chapterIndex, renderHelper.pageIndex, z, task);
        }
    }

    /**
     * Counterpart of getPageX: it returns pageIndex in mode 0, engine.getCurrentOffset() in mode
     * 1, and -1 otherwise.
     */
    public final int getPageY() {
        int i = this.mode;
        if (i != 0) {
            return i != 1 ? -1 : this.engine.getCurrentOffset();
        }
        return this.renderer.cursor.pageIndex;
    }

    /**
     * Acts only in mode 1, with a render view whose rendering is enabled. The view's event queue
     * is emptied and then given one new N0_2 task built from false and 5, the same task
     * setFlipEnabled(false) queues.
     */
    public final void flushPending() {
        if (this.mode != 1 || this.engine == null) {
            return;
        }
        BookView bookView = this.engine.renderThread;
        if (bookView == null) {
            return;
        }
        int i = AppConstants.VALUE;
        if (bookView.renderEnabled) {
            WebBridge webBridge = bookView.eventQueue;
            synchronized (webBridge) {
                ((BoundedList) webBridge.queue).clear();
            }
            N0_2 pendingTask = new N0_2(bookView, false, 5);
            synchronized (webBridge) {
                ((BoundedList) webBridge.queue).add(pendingTask);
            }
        }
    }

    /**
     * In mode 1 the event goes to the render view's queue; while rendering is off, every event
     * except ACTION_UP is dropped. In mode 0 the event is judged here as a swipe or a tap for the
     * navigator. The boolean only decides whether a mode 0 tap is handled.
     */
    public final void onTouchEvent(MotionEvent motionEvent, boolean z) {
        motionEvent.getAction();
        int i = AppConstants.VALUE;
        int i2 = this.mode;
        if (i2 != 0) {
            if (i2 != 1) {
                return;
            }
            BookView bookView = this.engine.renderThread;
            if (bookView == null) {
                return;
            }
            if (bookView.renderEnabled) {
                ReaderState readerState = bookView.pageStates;
                synchronized (readerState) {
                    // The event is copied with MotionEvent.obtain because it stays queued after
                    // this call returns, and the framework may recycle the original once dispatch
                    // ends.
                    MotionEvent obtain = MotionEvent.obtain(motionEvent);
                    try {
                        readerState.queue.add(obtain);
                    } catch (IndexOutOfBoundsException e) {
                        e.toString();
                        int i3 = AppConstants.VALUE;
                        BoundedList boundedList = readerState.queue;
                        if (boundedList.size >= 100) {
                            boundedList.clear();
                            readerState.queue.add(obtain);
                        }
                    }
                    // Action 0 is ACTION_DOWN, which starts glThread with 999999.0f; after that,
                    // any event starts it with 1.0f if it is not running.
                    if (motionEvent.getAction() == 0) {
                        readerState.reader.glThread.start(999999.0f);
                    }
                    RenderThread renderThread = readerState.reader.glThread;
                    if (!renderThread.running) {
                        renderThread.start(1.0f);
                    }
                }
                return;
            }
            // While rendering is disabled, only ACTION_UP has an effect, and it turns rendering
            // on.
            if (motionEvent.getAction() == 1) {
                bookView.setRendering(true);
                return;
            }
            return;
        }
        this.touchSession.J();
        q qVar = this.touchSession;
        qVar.O(qVar.J());
        q qVar2 = this.touchSession;
        // The gesture logic below runs only when touchSession.O(touchSession.J()) returns true.
        if (qVar2.O(qVar2.J())) {
            PageTouchNavigator pageTouchNavigator = this.renderer;
            // The gesture detector sees the event first. A swipe is judged only on an ACTION_UP
            // (action 1) that the detector did not consume and that CommonUtils.isEdgeTouch does
            // not flag, and it is measured from the navigator's startX and startY.
            if (pageTouchNavigator.gestureDetector.onTouchEvent(motionEvent) || motionEvent.getAction() != 1 || CommonUtils.isEdgeTouch(motionEvent)) {
                return;
            }
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            // Any exception thrown from here to the end of the gesture handling is caught and
            // ignored.
            try {
                ConnectivityHelper.getInstance();
                // A blocked activity cancels the gesture, and so does vertical travel over 300 px,
                // for example startY 200 and y 550.
                if (ConnectivityHelper.isBlocked(pageTouchNavigator.activity) || Math.abs(pageTouchNavigator.startY - y) > 300.0f) {
                    return;
                }
                // Leftward travel over 50 px turns forward: startX 400 and x 320 give 80. On the
                // last page the callback first gets onSwipe(true), and nextPage is still called.
                if (pageTouchNavigator.startX - x > 50.0f) {
                    if (pageTouchNavigator.cursor.isLastPage()) {
                        ExchangeTracker exchangeTracker = pageTouchNavigator.callback;
                        if (exchangeTracker != null) {
                            exchangeTracker.onSwipe(true);
                        }
                    }
                    pageTouchNavigator.nextPage();
                    return;
                }
                // Rightward travel over 50 px turns back. On the first page, however, only
                // onSwipe(false) is reported and previousPage is not called.
                if (x - pageTouchNavigator.startX > 50.0f) {
                    if (pageTouchNavigator.cursor.isFirstPage()) {
                        ExchangeTracker exchangeTracker2 = pageTouchNavigator.callback;
                        if (exchangeTracker2 != null) {
                            exchangeTracker2.onSwipe(false);
                            return;
                        }
                        return;
                    }
                    pageTouchNavigator.previousPage();
                    return;
                }
                // Horizontal travel of 50 px or less counts as a tap, which is handled only when
                // the caller passes true.
                if (z) {
                    pageTouchNavigator.handleTap(motionEvent);
                }
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Sets the active back end's position to chapter index i and page index i2. It uses the
     * navigator's session and cursor in mode 0, and engineHost.T and pageCursor in mode 1, the
     * same steps setMode uses to carry a position across.
     */
    public final void updateSize(int i, int i2) {
        int i3 = this.mode;
        if (i3 == 0) {
            PageTouchNavigator pageTouchNavigator = this.renderer;
            pageTouchNavigator.session.T(i, i2, pageTouchNavigator.pageLoader, pageTouchNavigator.pendingTurn);
            RenderHelper renderHelper = pageTouchNavigator.cursor;
            renderHelper.chapterIndex = i;
            renderHelper.pageIndex = i2;
            return;
        }
        if (i3 != 1) {
            return;
        }
        BookRenderController2 bookRenderController2 = this.engine;
        bookRenderController2.engineHost.T(i, i2, bookRenderController2.pageState, bookRenderController2.flipAnimation);
        RenderHelper renderHelper2 = bookRenderController2.pageCursor;
        renderHelper2.chapterIndex = i;
        renderHelper2.pageIndex = i2;
    }

    /**
     * Opens content in the active back end. The int is boxed, the first string becomes a MetaPath
     * passed as the fourth argument, and the other two strings and the flag pass through in order.
     */
    public final void loadChapter(int i, String str, String str2, String str3, boolean z) {
        int i2 = this.mode;
        if (i2 != 0) {
            if (i2 != 1) {
                return;
            }
            this.engine.openPage(new Integer(i), str2, str3, new MetaPath(str), z);
        } else {
            this.renderer.openPage(new Integer(i), str2, str3, new MetaPath(str), z);
        }
    }

    /**
     * In mode 1 the results of engineHost.A(i) and C(i) become the chapter and page index.
     * leftPager stores them with page i - 1 (i = 5 stores 4), the render queue is flushed, and the
     * engine is repositioned. In mode 0, session.A and C give the pair instead.
     */
    public final void goToPage(int i) {
        int i2 = this.mode;
        if (i2 != 0) {
            if (i2 != 1) {
                return;
            }
            BookRenderController2 bookRenderController2 = this.engine;
            int i3 = bookRenderController2.engineHost.A(i);
            int i4 = bookRenderController2.engineHost.C(i);
            bookRenderController2.leftPager.setPosition(i3, i4);
            bookRenderController2.leftPager.page = i - 1;
            bookRenderController2.flushRenderQueue();
            bookRenderController2.pageState.flag = true;
            RenderHelper renderHelper = bookRenderController2.pageCursor;
            renderHelper.chapterIndex = i3;
            renderHelper.pageIndex = i4;
            bookRenderController2.engineHost.T(i3, i4, bookRenderController2.pageState, bookRenderController2.flipAnimation);
            return;
        }
        PageTouchNavigator pageTouchNavigator = this.renderer;
        int pageRow = pageTouchNavigator.session.A(i);
        int pageColumn = pageTouchNavigator.session.C(i);
        // Only mode 0 treats a -1 row as "no target" and leaves the position unchanged; mode 1
        // applies whatever A returns.
        if (pageRow != -1) {
            RenderHelper renderHelper2 = pageTouchNavigator.cursor;
            renderHelper2.chapterIndex = pageRow;
            renderHelper2.pageIndex = pageColumn;
            pageTouchNavigator.session.T(pageRow, pageColumn, pageTouchNavigator.pageLoader, pageTouchNavigator.pendingTurn);
        }
    }

    /**
     * Acts only in mode 1, when the render view exists and the requested state differs from
     * renderEnabled. Enabling calls setRendering(true) at once. Disabling instead empties the
     * event queue and queues the same N0_2 task as flushPending, built from false and 5.
     */
    public final void setFlipEnabled(boolean z) {
        if (this.mode != 1) {
            return;
        }
        BookView bookView = this.engine.renderThread;
        if (bookView == null) {
            return;
        }
        int i = AppConstants.VALUE;
        if (bookView.renderEnabled != z) {
            if (!z) {
                WebBridge webBridge = bookView.eventQueue;
                synchronized (webBridge) {
                    ((BoundedList) webBridge.queue).clear();
                }
                N0_2 pendingTask = new N0_2(bookView, z, 5);
                synchronized (webBridge) {
                    ((BoundedList) webBridge.queue).add(pendingTask);
                }
                return;
            }
            bookView.setRendering(z);
        }
    }

    /**
     * First sets the animator helper's page to the view's currentPage. Returns true, and pushes a
     * DelayedPageTask for that page to the front of the view's queue, only when the helper yields
     * coordinates other than -1 and pageSource.isReady accepts them with the Bitmap held in
     * mediaSession.x0. Otherwise it returns false.
     */
    public final boolean tryCommitSwipe() {
        if (this.mode != 1) {
            return false;
        }
        BookView bookView = this.engine.renderThread;
        if (bookView == null) {
            return false;
        }
        int i = bookView.currentPage;
        int i2 = AppConstants.VALUE;
        PageAnimator pageAnimator = bookView.pageAnimator;
        q mediaSessionHolder = bookView.mediaSession;
        GestureHelper gestureHelper = pageAnimator.helper;
        gestureHelper.page = i;
        int currentX = gestureHelper.getCurrentX();
        int currentY = pageAnimator.helper.getCurrentY();
        q mediaSessionHolder2 = (currentX == -1 || currentY == -1 || !pageAnimator.pageSource.isReady(currentX, currentY, (Bitmap) mediaSessionHolder.x0)) ? null : mediaSessionHolder;
        if (mediaSessionHolder2 == null) {
            return false;
        }
        bookView.pushFront(new DelayedPageTask(bookView, i, 1));
        return true;
    }

    // members used by ReaderTask and ViewerController.pagePainter
    /** True while text is being selected: the page curl then takes no drag. */
    public boolean selecting;

    /**
     * Stores the flag and, when the engine, its render view and its gesture handler all exist,
     * turns the touch state off while selecting. setMode does not reapply this, so an engine built
     * later keeps its own touch state.
     */
    public final void setSelecting(boolean selecting) {
        this.selecting = selecting;
        if (this.engine != null && this.engine.renderThread != null && this.engine.renderThread.gestureHandler != null) {
            this.engine.renderThread.gestureHandler.touchState.enabled = !selecting;
        }
    }
}
