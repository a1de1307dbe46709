/*
 * Main-thread action on one ChapterWebView, posted by ChapterWebListener. Mode 0 moves to a page
 * and redraws, and mode 1 only moves. Any other mode stores the value as targetPage, clears
 * hidden, redraws and makes the view visible.
 */
package app.reader.render;

import app.background.AppConstants;

public final class ChapterRenderTask implements Runnable {
    public final int mode;
    public final ChapterWebView view;
    /**
     * Used as the page argument of movePage2 and as the value of targetPage.
     */
    public final int chapterIndex;

    public ChapterRenderTask(ChapterWebView webView, int chapterIndex, int state) {
        this.mode = state;
        this.view = webView;
        this.chapterIndex = chapterIndex;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                this.view.movePage2(this.chapterIndex);
                this.view.invalidate();
                break;
            }
            case 1: {
                this.view.movePage2(this.chapterIndex);
                break;
            }
            default: {
                this.view.targetPage = this.chapterIndex;
                int flag = AppConstants.flag;
                this.view.hidden = false;
                this.view.invalidate();
                // 0 is VISIBLE, undoing the INVISIBLE set in ChapterAdapter.createChapterView.
                this.view.setVisibility(0);
                break;
            }
        }
    }
}
