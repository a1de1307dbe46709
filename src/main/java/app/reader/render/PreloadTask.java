/*
 * Background job for PageRenderManager chosen by mode. Mode 1 waits one second, calls
 * preloadNeighbors and returns. Mode 2 loops without end, taking CacheEvictTask loads from
 * preloadQueue and starting each on its own thread only for chapters within one of currentIndex.
 * Modes 0, 3, 4, 5 and unknown values fall through to readerState.showBindingView.
 */
package app.reader.render;

import app.background.AppConstants;

public final class PreloadTask implements Runnable {
    public final int mode;
    public final PageRenderManager owner;

    public PreloadTask(PageRenderManager bridge, int state) {
        this.mode = state;
        this.owner = bridge;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0: 
            case 3: {
                break;
            }
            case 1: {
                try {
                    Thread.sleep(1000L);
                }
                catch(InterruptedException ignored) {
                }

                this.owner.preloadNeighbors();
                return;
            }
            case 2: {
                // Runs queued loads only for chapters next to the current one
                while(true) {
                    try {
                        CacheEvictTask loadTask = (CacheEvictTask)this.owner.preloadQueue.take();
                        int chapterIndex = loadTask.chapterIndex;
                        int flag = AppConstants.flag;
                        this.owner.preloadQueue.size();
                        // A chapter for which needsLoad(index, false) is true is dropped here
                        // rather than loaded.
                        if(this.owner.needsLoad(chapterIndex, false)) {
                            continue;
                        }

                        // Keeps only the current chapter and its two neighbours: with currentIndex
                        // 5, chapters 4, 5 and 6 go on, while 3 and 7 are dropped.
                        if(chapterIndex < this.owner.currentIndex - 1) {
                            continue;
                        }

                        if(chapterIndex > this.owner.currentIndex + 1) {
                            continue;
                        }

                        // When more than two loads are still queued after this take, this load is
                        // dropped.
                        if(this.owner.preloadQueue.size() > 2) {
                            continue;
                        }

                        this.owner.preloadQueue.size();
                        if(this.owner.preloadQueue.size() > 2) {
                            this.owner.preloadQueue.poll();
                            this.owner.preloading.clear();
                            this.owner.preloadQueue.size();
                        }

                        try {
                            Thread.sleep(1000L);
                        }
                        catch(InterruptedException ignored) {
                        }

                        // The chapter leaves preloading before its thread starts; CacheEvictTask
                        // removes it again only when the load returns false.
                        this.owner.preloading.remove(Integer.valueOf(chapterIndex));
                        new Thread(loadTask).start();
                    }
                    catch(Exception e) {
                    }
                }
            }
            case 4: {
                break;
            }
            case 5: {
                break;
            }
            default: {
                break;
            }
        }

        // Reached only by modes 0, 3, 4, 5 and unknown values, since mode 1 returns early and mode
        // 2 never leaves its loop.
        this.owner.readerState.showBindingView();
    }
}
