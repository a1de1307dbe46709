/*
 * Runnable posted on the reader's handler that either forwards a turn request to the book
 * controller or performs a one-page turn itself. canNavigate posts the forwarding form (mode 0)
 * when the neighbour's type maps to 1. Neither form does anything when there is no listener.
 */
package app.reader.page;

import com.google.android.gms.measurement.internal.N0_2;

import app.background.AppConstants;

import epub.render.BookRenderController2;
import epub.render.PageCountListener;

import gesture.GestureHelper;

public final class PageTurnTask implements Runnable {
    public final int mode;         // 0 = notify the listener, otherwise turn the page
    public final PageNavigator navigator;
    public final boolean forward;

    public PageTurnTask(PageNavigator r, boolean direction, int mode) {
        this.mode = mode;
        this.navigator = r;
        this.forward = direction;
    }

    @Override
    public final void run() {
        boolean next = this.forward;
        PageNavigator r = this.navigator;
        switch (this.mode) {
            case 0: {
                PageCountListener l = r.reader.listener;
                if (l != null) {
                    int flag = AppConstants.flag;
                    // Forwards the direction to the controller's postHandler as an N0_2 task built
                    // with the value 3.
                    l.owner.postHandler.post(new N0_2(l, next, 3));
                }
                break;
            }
            default: {
                BookView bv = r.reader;
                PageCountListener l = bv.listener;
                if (l != null) {
                    int page = bv.currentPage;
                    // For example, at page 7 a forward turn targets 8. The pager is given 8, and
                    // its start and end indexes update the engine host and become the cursor's
                    // chapter and page index.
                    int target = next ? page + 1 : page - 1;
                    BookRenderController2 controller = l.owner;
                    GestureHelper pager = controller.rightPager;
                    pager.targetIndex = target;
                    int start = pager.startIndex();
                    int end = controller.rightPager.endIndex();
                    controller.engineHost.update(start, end, controller.pageState, controller.flipAnimation);
                    controller.pageCursor.chapterIndex = start;
                    controller.pageCursor.pageIndex = end;
                    // The listener hears the target before shiftPage runs, and shiftPage moves
                    // currentPage only if typeAt(target) is at least 1.
                    l.onPageChanged(target);
                    r.shiftPage(next ? 1 : -1);
                }
                break;
            }
        }
    }
}
