/*
 * Shared state of a page-curl reader: the page cache, OpenGL render thread, navigators and
 * listener, which the other page classes reach through their BookView reference. Work for the
 * render thread is appended to eventQueue or pushed to its front under the queue's lock, and
 * either call restarts glThread when it is not running. setRendering switches continuous rendering
 * on or off, and turning it off clears the frame and idles the thread. currentPage is read and
 * moved by PageNavigator, and callers that walk or fill the page cache lock it first.
 */
package app.reader.page;

import android.graphics.Rect;
import android.opengl.GLES20;
import android.os.Handler;
import android.support.v4.media.session.q;
import android.view.GestureDetector;

import app.jallavo.BoundedList;
import app.perf.net.MultiTypeHolder;
import app.render2.CameraState;
import app.render2.RenderThread;
import app.render2.TimeState;

import bridge.WebBridge;

import cache.PageCache;

import com.google.android.gms.measurement.internal.z_2;

import app.background.AppConstants;

import app.reader.anim.PageAnimator;
import holder.IntHolder;

import epub.render.PageCountListener;


/**
 * Reader state holding the page cache, render thread and navigation helpers.
 */
public final class BookView  {
    public Rect bounds;
    public z_2 logger;

    public RenderThread glThread;                       // OpenGL rendering thread
    public MultiTypeHolder pageLoader;
    public PageAnimator pageAnimator;
    public CameraState renderer;
    public WebBridge eventQueue;                         // Runnables queued for the render thread
    public TimeState surfaceHelper;
    public PageCache pageCache;                           // Page slots by page index
    public IntHolder pageHolder;
    public PageNavigator navigator;
    /**
     * Its reader's page cache is the one that hasRoomForPage counts curling pages in.
     */
    public PageNavigator prevNavigator;

    // Handlers and listeners
    public PageCountListener listener;
    public Handler handler;
    public q mediaSession;

    public GestureDetector gestureDetector;

    // State tracking
    public ReaderState pageStates;
    public long lastDrawTime;
    public int currentPage;                     // Current page index
    public int viewWidth, viewHeight;                   // View dimensions

    public boolean zooming, touching;
    public boolean renderEnabled;
    public TimeState scrollState;

    public com.google.common.reflect.j scroller;
    public GestureHandler gestureHandler;


    /**
     * Appends under the eventQueue lock, then restarts glThread outside the lock if it has
     * stopped, so work queued after setRendering(false) also starts the thread again.
     */
    public final void enqueue(Runnable r) {
        synchronized (this.eventQueue) {
            ((BoundedList) this.eventQueue.queue).add(r);
        }
        if (!this.glThread.running) {
            this.glThread.start(1.0f);
        }
    }

    /**
     * Inserts r ahead of all queued work. A full queue, where size equals capacity, throws
     * IndexOutOfBoundsException before any item moves, and the exception releases the lock.
     */
    public final void pushFront(Runnable r) {
        synchronized (this.eventQueue) {
            BoundedList queue = (BoundedList) this.eventQueue.queue;
            int index = queue.size;
            if (index < 0 || index >= queue.capacity) {
                throw new IndexOutOfBoundsException();
            }
            // shift the queued items one place back to free the first slot
            Object[] items;
            // Shifts from the tail toward the head. With size 2 holding [a, b], items[2] becomes b
            // and then items[1] becomes a, which leaves slot 0 free for r and makes size 3.
            while (true) {
                items = queue.items;
                if (index <= 0) {
                    break;
                }
                items[index] = items[index - 1];
                index--;
            }
            items[0] = r;
            queue.size++;
        }
        if (!this.glThread.running) {
            this.glThread.start(1.0f);
        }
    }

    /**
     * Returns at once when the state is unchanged; otherwise the camera view matrix is refreshed
     * before the switch.
     */
    public final void setRendering(boolean enabled) {
        int flag = AppConstants.flag;
        if (this.renderEnabled == enabled) {
            return;
        }
        this.renderer.updateViewMatrix();
        this.renderEnabled = enabled;
        if (enabled) {
            this.glThread.start(999999f);
            return;
        }
        // Disabling clears the color and depth buffers, marks the thread stopped, lowers its
        // priority to Thread.MIN_PRIORITY and sets render mode 0.
        GLES20.glClear(16640);
        RenderThread rt = this.glThread;
        rt.getClass();
        rt.running = false;
        Thread thread = rt.thread;
        if (thread != null) {
            thread.setPriority(1);
        }
        rt.glView.setRenderMode(0);
    }

    // members used by app.render2.SceneRenderer
    /** The render listener handed over from the viewer settings when the surface is made. */
    public Object renderListener;
}
