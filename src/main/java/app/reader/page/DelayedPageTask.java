/*
 * Runnable posted to a handler that either debounces a page-change notification to the book
 * controller or loads one page into the page cache. PageNavigator.shiftPage posts the notify form
 * each time it moves the current page.
 */
package app.reader.page;

import android.os.Handler;

import app.task2.DispatchTask;

import epub.render.BookRenderController2;
import epub.render.PageCountListener;

public final class DelayedPageTask implements Runnable {
    public final int mode;         // 0 = notify the listener after a delay, otherwise load the page
    public final BookView reader;
    public final int pageIndex;

    public DelayedPageTask(BookView bv, int pageIndex, int mode) {
        this.mode = mode;
        this.reader = bv;
        this.pageIndex = pageIndex;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                PageCountListener pcl = this.reader.listener;
                if (pcl != null) {
                    BookRenderController2 controller = pcl.owner;
                    Handler h = controller.scrollHandler;
                    // The pending dispatch is cancelled before a new one is posted 100 ms out, so
                    // a burst of page moves yields a single DispatchTask, for the last page index.
                    h.removeCallbacks(controller.tocModel);
                    controller.tocModel = new DispatchTask(this.pageIndex, 12, controller);
                    h.postDelayed(controller.tocModel, 100L);
                }
                break;
            }
            default: {
                // Exceptions from the load are caught here, so they do not propagate out of run()
                // onto the handler thread.
                try {
                    BookView bv = this.reader;
                    bv.pageCache.load(this.pageIndex, bv.mediaSession);
                } catch (Exception e) {
                }
                break;
            }
        }
    }
}
