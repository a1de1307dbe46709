/*
 * Runnable that performs one of four actions on a BookRenderController2, chosen by taskType. Type
 * 0 clears the render view's loader queues and page cache, ignoring any exception. Type 1
 * schedules a PageCountRunnable built with 20 and this task 1200 ms later on mainHandler, then
 * sets rendering. Type 2 copies pendingPage and pendingSection into the gesture handler's
 * viewWidth and viewHeight. Any other value calls initGlView with the owner's activity.
 */
package epub.render;

import app.reader.page.BookView;

import app.reader.page.GestureHandler;

import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCountRunnable;

import app.background.AppConstants;

public final class RenderTask implements Runnable {
    public final int taskType;
    public final BookRenderController2 owner;

    public RenderTask(BookRenderController2 bookRenderController2, int i) {
        this.taskType = i;
        this.owner = bookRenderController2;
    }

    @Override
    public final void run() {
        BookRenderController2 bookRenderController2 = this.owner;
        switch (taskType) {
            case 0:
                try {
                    BookView bookView = bookRenderController2.renderThread;
                    bookView.pageLoader.clearQueues();
                    bookView.pageCache.clear();
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 1:
                try {
                    // rendering is set only after postDelayed returns; if it throws, both steps
                    // are skipped.
                    bookRenderController2.mainHandler.postDelayed(new PageCountRunnable(20, this), 1200L);
                    bookRenderController2.rendering = true;
                    return;
                } catch (Exception unused2) {
                    return;
                }
            case 2:
                BookView bookView2 = bookRenderController2.renderThread;
                if (bookView2 != null) {
                    int i = bookRenderController2.pendingPage;
                    int i2 = bookRenderController2.pendingSection;
                    int i3 = AppConstants.VALUE;
                    GestureHandler gestureHandler = bookView2.gestureHandler;
                    gestureHandler.viewWidth = i;
                    gestureHandler.viewHeight = i2;
                    return;
                } else {
                    // While no render view exists yet, pendingCallback is posted on container to
                    // run 500 ms later instead.
                    bookRenderController2.container.postDelayed(bookRenderController2.pendingCallback, 500L);
                    return;
                }
            default:
                bookRenderController2.initGlView(bookRenderController2.activity);
                return;
        }
    }
}
