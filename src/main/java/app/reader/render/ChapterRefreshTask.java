/*
 * Task step that, when f_2.d accepts its result, redraws the current page view. Unless keepCache
 * is set, it also gives the non-empty list from f_2.n to the current page's selection overlay and
 * redraws that overlay. It then passes its result on and runs nextTask, so steps chain.
 */
package app.reader.render;

import java.util.ArrayList;

import task.Task;
import com.bumptech.glide.f_2;

public final class ChapterRefreshTask extends Task {
    public final Task nextTask;
    public final boolean keepCache;
    public final PageRenderManager owner;

    public ChapterRefreshTask(PageRenderManager pageRenderManager, boolean keepCache, Task next) {
        super();
        this.owner = pageRenderManager;
        this.keepCache = keepCache;
        this.nextTask = next;
    }

    @Override
    public final void run() {
        if(f_2.d(this.result)) {
            this.owner.currentPageView().invalidate();
            ArrayList rects = f_2.n(this.result);
            if(rects != null) {
                if(!rects.isEmpty()) {
                    if(!this.keepCache) {
                        this.owner.currentPage().renderer.drawState.setRects(rects);
                        this.owner.currentPage().renderer.invalidate();
                    }

                    // The list is emptied after use, whether or not the overlay received it.
                    rects.clear();
                }
            }
        }

        // This runs on every path, so nextTask gets the same result even when nothing was drawn.
        this.nextTask.result = this.result;
        this.nextTask.run();
    }
}
