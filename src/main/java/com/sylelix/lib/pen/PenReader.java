/*
 * Turns raw pen events from an InputReader, run in a loop on a single background thread, into
 * begin, move and end callbacks posted to the constructing thread. Before posting, it converts
 * screen coordinates to the view's local ones and tags each stroke as drawing or erasing. start
 * must come first: it reads the display rotation and starts the read loop. It also pushes the
 * view's bounds and the excluded child rects to the reader, which sets globalRect for the drawing
 * helpers. Pen mode picks which input the reader enables, and hover events briefly force pen-only
 * input. pause and resume only gate event handling, while stop ends the loop and drops the
 * executor.
 */
package com.sylelix.lib.pen;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.a_2;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PenReader implements android.view.View.OnLayoutChangeListener, InputReaderCallback {
    private final Handler handler;
    private final InputReader inputReader;
    private PenReaderCallback callback;
    private View view;
    private View[] views;
    private int action;
    private PenPoint currentPoint;
    private PenPoint lastPoint;
    private int lastAction;
    private boolean erasing;
    private boolean userEraserMode;
    private boolean stopped;
    private boolean active;
    private Rect globalRect;
    private PenMode penMode = PenMode.PEN_ONLY;
    private ExecutorService executor;
    private boolean buttonDown;
    private boolean autoPenMode = true;
    private boolean landscape;
    /**
     * Incremented by each startReading and read from the background task's finally block, hence
     * volatile.
     */
    private volatile int readGeneration;

    public PenReader(final PenReaderCallback callback, final View view, final View... views) {
        if (view == null)
            throw new RuntimeException("view should not be null");

        inputReader = new InputReader(this);
        this.view = view;
        this.views = views;
        this.callback = callback;
        // A no-argument Handler binds to the constructing thread's Looper, so the reader must be
        // built on a looper thread, and every callback runs there.
        this.handler = new Handler();

        setPenMode(penMode);
    }

    /**
     * The start point goes to a_2.a and the end point to a_2.b, with y shifted by globalRect.top.
     * In portrait the axes are swapped and x becomes 1404 minus x. globalRect is null until start
     * or a layout change has run updateExclusionRects, so all four drawing helpers need start
     * first.
     */
    public void drawLine(float sx, float sy, float dx, float dy, float sw) {
        if (landscape) {
            a_2.a(null, sx, sy + globalRect.top, sw);
            a_2.b(null, dx, dy + globalRect.top, 1);
        } else {
            a_2.a(null, sy + globalRect.top, 1404.0F-sx, sw);
            a_2.b(null, dy + globalRect.top, 1404.0F-dx, 1);
        }
    }

    /**
     * Mutates the given point rather than copying it. With the view at screen (100, 200), a raw
     * (150, 260) becomes (50, 60).
     */
    private PenPoint toLocal(final PenPoint point) {
        int[] location0 = new int[2];
        view.getLocationOnScreen(location0);

        point.x -= location0[0];
        point.y -= location0[1];

        return point;
    }

    /**
     * Each call replaces globalRect, so the field holds whichever view was measured last.
     */
    public Rect getGlobalViewRect(View v) {
        if (v != null) {
            globalRect = new Rect();
            v.getGlobalVisibleRect(globalRect);
            return globalRect;
        }
        return null;
    }

    public PenMode getPenMode() {
        return penMode;
    }

    public Rect getViewRect() {
        if (view != null) {
            Rect rect = new Rect();
            view.getLocalVisibleRect(rect);
            return rect;
        }
        return null;
    }

    public boolean isAutoPenModeChange() {
        return autoPenMode;
    }

    public boolean isErasing() {
        return erasing || userEraserMode;
    }

    public boolean isUserEraserMode() {
        return userEraserMode;
    }

    private InputReader getInputReader() {
        return inputReader;
    }

    public void lineTo(float x, float y) {
        if (landscape) {
            a_2.a(null, x, y + globalRect.top, 1);
        } else {
            a_2.a(null, y + globalRect.top, 1404.0F-x, 1);
        }
    }

    public void moveTo(float x, float y, float sw) {
        if (landscape) {
            a_2.a(null, x, y + globalRect.top, sw);
        } else {
            a_2.a(null, y + globalRect.top, 1404.0F-x, sw);
        }
    }

    /**
     * The posted runnable uses erasing as it was when posted, not when it runs. A pending hover
     * revert is cancelled so touch input is not re-enabled as a stroke begins.
     */
    private void notifyBeginRaw(final PenPoint point, final boolean drawingFlag, final boolean erasingFlag) {
        final boolean erasingNow = erasing;
        handler.removeCallbacks(hoverRevertTask);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (erasingNow) callback.onBeginRawErasing(erasingFlag, point);
                else callback.onBeginRawDrawing(drawingFlag, point);
            }
        });
    }

    private void notifyEndRaw(final PenPoint point, final boolean flag) {
        final boolean erasingNow = erasing;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (erasingNow) callback.onEndRawErasing(flag, point);
                else callback.onEndRawDrawing(flag, point);
                // Runs on the handler thread after the callback; the next reader event recomputes
                // the flag anyway.
                erasing = false;
            }
        });
    }

    private void notifyMove(final PenPoint point) {
        final boolean erasingNow = erasing;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (erasingNow) callback.onRawErasingTouchPointMoveReceived(point);
                else callback.onRawDrawingTouchPointMoveReceived(point);
            }
        });
    }

    @Override
    public void onInputReaderEvent(final int x,
                                   final int y,
                                   final int p,
                                   final int a,
                                   boolean e) {

        if (!active) return;
        if (callback == null) return;

        // An eraser tip, a held secondary button or the user's eraser mode each make the stroke an
        // erasing one.
        erasing = e || buttonDown || userEraserMode;

        action = a;
        currentPoint = new PenPoint(x, y, p);

        switch (a) {
            // Actions 0, 1 and 2 are begin, move and end. For the sequence 0, 1, 1, 0, the second
            // begin first closes the unfinished stroke with lastPoint. That point is already
            // local, because toLocal changed the same object.
            case 0:
                if (lastAction == 1)
                    notifyEndRaw(lastPoint, false);
                a_2.a(true);
                notifyBeginRaw(toLocal(currentPoint), false, false);
                break;
            case 1:
                notifyMove(toLocal(currentPoint));
                break;
            case 2:
                notifyEndRaw(toLocal(currentPoint), false);
                break;
        }

        lastPoint = currentPoint;
        lastAction = action;
    }

    @Override
    public void onInputReaderException() {
        // start(null) forces portrait, so the saved orientation is restored and sent to the reader
        // again.
        final boolean wasLandscape = landscape;
        stop();
        start(null);
        landscape = wasLandscape;
        inputReader.setLandscapeMode(landscape);
    }

    private ExecutorService getExecutor() {
        if (executor == null)
            executor = Executors.newSingleThreadExecutor();
        return executor;
    }

    @Override
    public void onInputReaderHoverEvent(int x, int y, int p, boolean erasing) {
        if (!active) return;
        // Pen-only mode needs no switching. Touch-only mode switches only when automatic switching
        // is on.
        if (penMode == PenMode.PEN_ONLY) return;
        if (penMode == PenMode.TOUCH_ONLY && !autoPenMode) return;

        // Only the first hover of a burst changes the reader's input. penMode itself is left as
        // set, so the revert task can tell what to go back to.
        if (!hoverSwitched) {
            hoverSwitched = true;
            applyPenMode(PenMode.PEN_ONLY);
        }

        handler.removeCallbacks(hoverRevertTask);
        // Each hover pushes the revert back, so it fires 200 ms after the last hover event.
        handler.postDelayed(hoverRevertTask, 200);
    }

    @Override
    public void onLayoutChange(android.view.View v,
                               int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        updateExclusionRects(views);
    }

    public void onTouchEvent(final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // An equality test, so the flag is set only when the secondary button is the sole
                // button pressed. Any ACTION_UP clears it.
                if (event.getButtonState() == MotionEvent.BUTTON_SECONDARY) {
                    buttonDown = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                buttonDown = false;
        }
    }

    public void pause() {
        active = false;
    }

    public void quadTo(float x, float y) {
        if (landscape) {
            a_2.b(null, x, y + globalRect.top, 1);
        } else {
            a_2.b(null, y + globalRect.top, 1404.0F-x, 1);
        }
    }

    public void resume() {
        active = true;
    }

    public void setAutoPenModeChange(boolean autoPenModeChange) {
        autoPenMode = autoPenModeChange;
    }

    public void setPenMode(final PenMode penMode) {
        // Setting the same mode is a no-op. The reader is switched before the field changes and
        // the callback fires.
        if (this.penMode == penMode) return;

        applyPenMode(penMode);
        this.penMode = penMode;

        if (callback != null)
            callback.onPenModeChanged(penMode);
    }

    public void setStrokeColor(int color) {
        a_2.a(color);
    }

    public void setUserEraserMode(final boolean enable) {
        userEraserMode = enable;
    }

    /**
     * PenReader start
     * @param activity used to detect the display rotation; null means portrait
     */
    public void start(Activity activity) {
        view.removeOnLayoutChangeListener(this);
        view.addOnLayoutChangeListener(this);

        if (activity != null) {
            // Rotations 90 and 270 count as landscape, and 0 and 180 as portrait.
            switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_180:
                    landscape = false;
                    break;
                case Surface.ROTATION_90:
                    landscape = true;
                    break;
                case Surface.ROTATION_270:
                    landscape = true;
                    break;
            }
        } else {
            landscape = false;
        }

        // Any earlier loop is told to stop before a new task is queued on the single-thread
        // executor.
        stopReader();
        startReading();

        // Also leaves globalRect set to the main view's rect, which the drawing helpers need.
        updateExclusionRects(views);

        inputReader.setLandscapeMode(landscape);
    }

    public void stop() {
        // The last action being 1 means a stroke is mid-move, so an end callback with the current
        // point is posted before the loop stops.
        if (action == 1) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyEndRaw(getCurrentPoint(PenReader.this), false);
                }
            });
        }

        stopReader();
        shutdownExecutor();
    }

    private static PenPoint getCurrentPoint(PenReader inst) {
        return inst.currentPoint;
    }

    private static ExecutorService setExecutor(PenReader inst, ExecutorService exe) {
        inst.executor = exe;
        return exe;
    }

    private static PenMode readPenMode(PenReader inst) {
        return inst.penMode;
    }

    private static boolean setActive(PenReader inst, boolean state) {
        inst.active = state;
        return state;
    }

    private static void stopInternal(PenReader self) {
        self.stopReader();
    }

    private static void applyReaderPenMode(PenReader self, PenMode mode) {
        self.applyPenMode(mode);
    }

    /**
     * TOUCH_ONLY and PEN_TOUCH give the reader the same flags; they differ only in how hover
     * switching treats them.
     */
    private void applyPenMode(final PenMode penMode) {
        switch (penMode) {
            case PEN_ONLY:
                inputReader.enable(true, false);
                break;
            case TOUCH_ONLY:
            case PEN_TOUCH:
                inputReader.enable(false, true);
                break;
        }
    }

    private void shutdownExecutor() {
        // getExecutor may create an executor just to shut it down. Clearing the field makes the
        // next startReading build a fresh one.
        getExecutor().shutdown();
        executor = null;
        active = false;
    }

    private void startReading() {
        stopped = false;
        active = true;
        // Suppose start gives generation 1 and a restart after an exception gives 2. When task 1
        // then ends, its finally sees 1 ≠ 2 and leaves the new loop's state alone.
        final int generation = ++readGeneration;
        // Runs until the reader stops or throws. Exceptions are swallowed, and the finally block of
        // the latest task marks the reader inactive and drops the executor so a later start creates
        // a new one.
        getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    getInputReader().run();
                } catch (Exception e) {
                } finally {
                    if (generation == readGeneration) {
                        stopInternal(PenReader.this);
                        setActive(PenReader.this, false);
                        setExecutor(PenReader.this, null);
                    }
                }
            }
        });
    }

    private void stopReader() {
        inputReader.stop();
        stopped = true;
    }

    /**
     * Clears the burst flag, and only in PEN_TOUCH mode puts the reader back to touch input. In
     * other modes the reader keeps whatever input it has.
     */
    private Runnable hoverRevertTask = new Runnable() {
        @Override
        public void run() {
            hoverSwitched = false;
            if (PenMode.PEN_TOUCH != readPenMode(PenReader.this)) {
                return;
            }

            applyReaderPenMode(PenReader.this, PenMode.TOUCH_ONLY);
        }
    };

    /**
     * True from the first hover of a burst until hoverRevertTask runs.
     */
    boolean hoverSwitched = false;

    private void updateExclusionRects(final View... views) {
        final ArrayList<Rect> list = new ArrayList<>();
        int i = 0;

        for (View child : views) {
            list.add(getGlobalViewRect(child));
        }

        Rect viewGlobalRect = getGlobalViewRect(view);
        int[] limited = new int[4];

        // The reader's limit is the main view's screen rect with its top moved down 8 pixels; a
        // view with top 100 gives 108.
        int offset = (int)(8);
        limited[0] = viewGlobalRect.left;           // left
        limited[1] = viewGlobalRect.top + offset;   // + 8
        limited[2] = viewGlobalRect.right;          // right
        limited[3] = viewGlobalRect.bottom;         // bottom
        inputReader.setLimited(limited);

        // Four ints per extra view, as left, top, right and bottom, in the order the views were
        // passed. Two views give 8 ints, and none gives an empty array.
        int[] excluded = new int[4 * views.length];
        for (Rect rect : list) {
            excluded[i] = rect.left;
            excluded[i + 1] = rect.top;
            excluded[i + 2] = rect.right;
            excluded[i + 3] = rect.bottom;
            i += 4;
        }
        inputReader.setExcluded(excluded);

        a_2.a(view, excluded);
    }
}
