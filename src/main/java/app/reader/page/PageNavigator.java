/*
 * Page-movement helpers over a BookView: they find the current page's renderer in the cache, map
 * neighbour types from the PageAnimator, load neighbours into the page cache, move currentPage and
 * arm a page's flip animation. GestureHandler combines them for each gesture: it preloads or
 * checks the neighbour, arms the curl and then shifts.
 */
package app.reader.page;

import app.jallavo.JallaVoRenderer;
import app.perf.net.MultiTypeHolder;
import app.viewer.state.ScrollState;

import cache.PageCache;

import app.background.AppConstants;

import java.util.LinkedHashMap;

public final class PageNavigator {
    public final BookView reader;

    public PageNavigator(BookView bv) {
        this.reader = bv;
    }

    public PageNavigator(BookView bv, JallaVoRenderer page, int pageIndex) {
        this.reader = bv;
    }

    /**
     * Returns null when the current index has no cached slot.
     */
    public JallaVoRenderer currentPage() {
        BookView bv = this.reader;
        PageSlot s = bv.pageCache.find(bv.currentPage);
        if (s == null) {
            return null;
        }
        return s.page;
    }


    /**
     * Swaps types 0 and 1 and passes all other values through, so typeAt 0 gives 1, 1 gives 0 and
     * 2 stays 2. canNavigate hands a result of 1 to the listener, and gestures turn only on
     * results of at most 0.
     */
    public int getPrevPageType() {
        BookView bv = this.reader;
        int pt = bv.pageAnimator.typeAt(bv.currentPage - 1);
        int result = ((pt == 0) ? 1 : ((pt == 1) ? 0 : pt));
        int flag = AppConstants.flag;
        return result;
    }

    public int getNextPageType() {
        BookView bv = this.reader;
        int pt = bv.pageAnimator.typeAt(bv.currentPage + 1);
        int result = ((pt == 0) ? 1 : ((pt == 1) ? 0 : pt));
        int flag = AppConstants.flag;
        return result;
    }

    /**
     * Loads only a neighbour that already has a slot; without a slot nothing is created and false
     * is returned. The slot is looked up again under the cache lock: if it has gone, a new one is
     * created, stored and queued, and if it is still unloaded with no references, it is queued.
     * The loader runs after the lock is released, and true means the page was loaded when it was
     * checked again.
     */
    public boolean preloadPage(boolean forward) {
        BookView bv = this.reader;
        int index = bv.currentPage + (forward ? 1 : -1);
        PageSlot pageSlot = bv.pageCache.find(index);
        if (pageSlot != null) {
            if (pageSlot.page.currentPage == null) {
                PageCache cache = bv.pageCache;
                synchronized (cache) {
                    PageSlot cached = cache.find(index);
                    if (cached == null) {
                        PageSlot created = cache.create(index);
                        ((LinkedHashMap) cache.entries).put(index, created);
                        int flag = AppConstants.flag;
                        MultiTypeHolder.enqueuePage(((BookView) cache.owner).pageLoader, created);
                    } else if (cached.page.currentPage == null && cached.refCount == 0) {
                        int flag = AppConstants.flag;
                        MultiTypeHolder.enqueuePage(((BookView) cache.owner).pageLoader, cached);
                    }
                }
                MultiTypeHolder.processQueue(bv.pageLoader);
            }
            if (pageSlot.page.currentPage != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves the current page by a relative delta. Returns true if the page was
     * moved (or for delta 0), false if the target page is not available.
     */
    public boolean shiftPage(int delta) {
        int flag = AppConstants.flag;
        BookView bv = this.reader;
        if (delta == 0) return true;
        // For example, at page 5 a delta of -1 checks typeAt(4), and the move needs a type of at
        // least 1.
        if (bv.pageAnimator.typeAt(bv.currentPage + delta) < 1) {
            return false;
        }
        int target = bv.currentPage + delta;
        // The cache is released and the delayed notify is posted before currentPage changes; the
        // task carries target itself.
        bv.pageCache.release();
        bv.handler.post(new DelayedPageTask(bv, target, 0));
        bv.currentPage = target;
        return true;
    }

    public void setupPageTurn(boolean animating) {
        int flag = AppConstants.flag;
        BookView bv = this.reader;
        PageSlot pageSlot = bv.pageCache.find(bv.currentPage);
        if (pageSlot == null) return;
        JallaVoRenderer p = pageSlot.page;
        // Arms the slot's flip animation with a navigator for this reader. A mode of 1 is reset to
        // 0, and pageIndex 1 marks the slot as curling for hasRoomForPage.
        PageNavigator navigator = new PageNavigator(bv, p, bv.currentPage);
        ScrollState fa = p.flipAnimation;
        fa.target = navigator;
        if (fa.mode == 1) {
            fa.mode = 0;
        }
        fa.scale = 0.42f;
        fa.pageIndex = 1;
        fa.animating = animating;
    }
}
