/*
 * Turns scroll and fling gestures into page curls. Each gesture picks a direction, checks that the
 * neighbouring page may be turned to, aims the current page's curl target point, and calls
 * PageNavigator to arm the curl and move currentPage. touchState carries the chosen direction
 * between calls: animating is set by flings and turning holds the turn in progress. Limits come
 * from canNavigate, which hands some neighbours to the listener instead, and from hasRoomForPage,
 * which caps how many cached pages may curl at once.
 */
package app.reader.page;

import androidx.media3.session.legacy.c_2;

import app.jallavo.JallaVoRenderer;
import app.jallavo.Vec2;

import com.google.android.gms.measurement.internal.A_2;

import app.background.AppConstants;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

import kr.co.belrolor.epubreader.readonbook.bookrender.BookGestureListener;

import messaging.ipc.MessengerIpcClient;

public final class GestureHandler {
    public PageNavigator navigator;
    public TouchState touchState;

    public A_2 settings;
    public MessengerIpcClient bookModel;
    public BookGestureListener pageView;
    public float viewWidth, viewHeight;
    public long lastGestureTime;

    /**
     * Checks the page in the direction of touchState.animating. If the neighbour's type maps to 1
     * (typeAt returned 0), it goes to the listener through a PageTurnTask posted on the reader's
     * handler, and the false result stops the local turn.
     */
    public final boolean canNavigate() {
        if (touchState.animating) {
            int nextType = navigator.getNextPageType();
            if (nextType == 1) {
                navigator.reader.handler.post(new PageTurnTask(navigator, true, 0));
                return false;
            }
        } else {
            int prevType = navigator.getPrevPageType();
            if (prevType == 1) {
                navigator.reader.handler.post(new PageTurnTask(navigator, false, 0));
                return false;
            }
        }
        return true;
    }

    /**
     * Counts cached slots armed by setupPageTurn, meaning flipAnimation.pageIndex is 1. The cache
     * is locked first and then each page, in that order. Forward turns (n true) allow at most one
     * armed page and backward turns at most two, so with two armed a forward turn is refused and a
     * backward one accepted.
     */
    public final boolean hasRoomForPage(boolean n) {
        PageNavigator r = this.navigator.reader.prevNavigator;
        int count = 0;
        synchronized (r.reader.pageCache) {
            Iterator<PageSlot> iterator = ((Collection<PageSlot>) ((LinkedHashMap) r.reader.pageCache.entries).values()).iterator();
            while (iterator.hasNext()) {
                PageSlot pageSlot = iterator.next();
                if (pageSlot == null) continue;
                JallaVoRenderer p = pageSlot.page;
                synchronized (p) {
                    if (p.flipAnimation.pageIndex == 1) {
                        ++count;
                    }
                }
            }
        }
        if ((n ? count > 1 : count > 2)) {
            return false;
        }
        return true;
    }

    public final boolean onScroll(float y0, float velocityY) {
        long elapsed = System.currentTimeMillis() - lastGestureTime;
        int flag = AppConstants.flag;
        // A gesture within 350 ms of the last accepted one is consumed (returns true) without
        // turning.
        if (elapsed >= 350L) {
            this.lastGestureTime = System.currentTimeMillis();

            // Negative velocity turns forward and positive turns backward; zero keeps the
            // direction of the last fling.
            if (velocityY == 0.0f) {
                this.touchState.turning = this.touchState.animating;
            } else if (velocityY < 0.0f) {
                this.touchState.turning = true;
            } else {
                this.touchState.turning = false;
            }
            // A forward turn needs getNextPageType to be at most 0, meaning typeAt of the next
            // page is 1 or negative; shiftPage(1) below then moves only when that type is at least
            // 1.
            if (hasRoomForPage(this.touchState.turning) && (!this.touchState.turning || navigator.getNextPageType() <= 0)) {
                PageNavigator r = navigator;
                JallaVoRenderer p = r.currentPage();
                if (p != null) {
                    // Vertical drag as a fraction of the view height: pivotY 800, y0 200 and
                    // height 1200 give 0.5, which becomes the curl target y with x fixed at -1.
                    float ratio = (touchState.pivotY - y0) / viewHeight;
                    Vec2 target = p.targetPoint;
                    target.x = -1.0f;
                    target.y = ratio;
                    target.update();
                    r.setupPageTurn(!touchState.turning);
                }
                // The forward curl is armed on the current page before currentPage advances, so
                // the curled page is the one being left.
                if (touchState.turning) {
                    r.shiftPage(1);
                }

                return true;
            }
            return false;
        }
        return true;
    }

    public final boolean onFling(float y0, float velocityY) {
        int flag = AppConstants.flag;
        if (System.currentTimeMillis() - this.lastGestureTime >= 350L) {
            this.lastGestureTime = System.currentTimeMillis();

            // The touch mode setting is read here and read again in each branch below.
            int touchMode = c_2.A("epub_env_setting");
            decide: {
                // Mode 0 uses position alone. With viewWidth 1000, y0 below 300 turns back and
                // above 700 turns forward, while the middle consumes the fling without turning
                // even though the 350 ms window has already restarted.
                if (touchMode == 0) {
                    if (y0 < 0.3f * this.viewWidth) {
                        this.touchState.animating = false;
                    } else {
                        if (!(y0 > this.viewWidth * 0.7f)) return true;
                        this.touchState.animating = true;
                    }
                } else {
                    // Modes 1-3 decide only near the side edges; elsewhere the direction is kept.
                    if (c_2.A("epub_env_setting") == 1) {
                        // Near the edges, modes 1 to 3 turn forward when velocityY exceeds a
                        // fraction of viewHeight: 0.5, 0.8 and about 0.2 respectively, which is
                        // 600, 960 and 240 for a height of 1200.
                        if (y0 < this.viewWidth * 0.3f || y0 > this.viewWidth * 0.7f) {
                            if (velocityY > this.viewHeight * 0.5) {
                                this.touchState.animating = true;
                            } else {
                                this.touchState.animating = false;
                            }
                            break decide;
                        }
                    }
                    if (c_2.A("epub_env_setting") == 2) {
                        if (y0 < this.viewWidth * 0.3f || y0 > this.viewWidth * 0.7f) {
                            if (velocityY > this.viewHeight * 0.8) {
                                this.touchState.animating = true;
                            } else {
                                this.touchState.animating = false;
                            }
                            break decide;
                        }
                    }
                    if (c_2.A("epub_env_setting") == 3) {
                        if (y0 < 0.3f * this.viewWidth || y0 > this.viewWidth * 0.7f) {
                            if (velocityY > this.viewHeight * 0.19999999999999996) {
                                this.touchState.animating = true;
                            } else {
                                this.touchState.animating = false;
                            }
                            break decide;
                        }
                    }
                    // Mode 4 always turns forward, wherever the fling lands.
                    if (c_2.A("epub_env_setting") == 4) {
                        this.touchState.animating = true;
                    }
                }
            }
            this.touchState.turning = this.touchState.animating;

            if (canNavigate()) {
                PageNavigator r = navigator;
                // Asks for the neighbour to be loaded before the turn; the result does not affect
                // the decision.
                r.preloadPage(this.touchState.animating);
                // A backward turn moves currentPage first so that the curl is armed on the
                // previous page. A forward turn only checks that the next page may be shown, then
                // arms the current page and advances afterwards.
                if (!this.touchState.animating ? r.shiftPage(-1) : r.getNextPageType() <= 0) {
                    JallaVoRenderer p = r.currentPage();
                    if (p != null) {
                        // Calculate page curl target point
                        float ratio = (velocityY / this.viewHeight * 2.0f - 1.0f) * 0.5f;
                        if (!touchState.turning) {
                            ratio = ratio * -1.0f;
                        }
                        Vec2 target = p.targetPoint;
                        target.x = -1.0f;
                        target.y = ratio;
                        target.update();

                        r.setupPageTurn(!touchState.turning);
                    }
                    if (touchState.turning) {
                        r.shiftPage(1);
                    }

                    return true;
                }
            }
            // Reached when canNavigate refused the turn or the move to the target page was not
            // possible.
            return false;
        }
        return true;
    }


    // members used by BookGestureListener
    /** A touch starts a page drag only while touches are enabled and a page is shown to curl. */
    public final boolean canHandleTouch(boolean enabled) {
        return enabled && navigator != null && navigator.currentPage() != null;
    }
}
