/*
 * Loads one chapter through PageRenderManager.loadChapter, using the manager's enabled flag. If
 * the load returns false, the chapter is removed from the manager's preloading set. PreloadTask
 * queues these tasks and runs each on its own thread. Every mode value takes the same path.
 */
package app.reader.render;

import app.background.AppConstants;

public final class CacheEvictTask implements Runnable {
    public final int mode;
    public final int chapterIndex;
    public final PageRenderManager owner;

    public CacheEvictTask(PageRenderManager pageRenderManager, int chapterIndex, int state) {
        this.mode = state;
        this.owner = pageRenderManager;
        this.chapterIndex = chapterIndex;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0: {
                int flag = AppConstants.flag;
                // A true result leaves the chapter in preloading.
                if(this.owner.loadChapter(this.chapterIndex, this.owner.enabled)) {
                    return;
                }

                // Boxing selects remove(Object), so the chapter number is matched as a value, not
                // as a position.
                this.owner.preloading.remove(Integer.valueOf(this.chapterIndex));
                return;
            }
        }

        int flag = AppConstants.flag;
        if(this.owner.loadChapter(this.chapterIndex, this.owner.enabled)) {
            return;
        }

        this.owner.preloading.remove(Integer.valueOf(this.chapterIndex));
    }
}
