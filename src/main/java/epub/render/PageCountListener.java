package epub.render;

import app.background.AppConstants;

import gesture.GestureHelper;

import listener.PageIndexListener;

public final class PageCountListener implements PageIndexListener, config.OnDrawExtraListener {
    public final BookRenderController2 owner;

    public PageCountListener(BookRenderController2 bookRenderController2) {
        this.owner = bookRenderController2;
    }

    /**
     * Changes are ignored until the controller has a renderer.
     */
    public void onPageChanged(int page) {
        BookRenderController2 bookRenderController2 = this.owner;
        if (bookRenderController2.renderer != null) {
            GestureHelper gestureHelper = bookRenderController2.rightPager;
            // rightPager takes the new page before its coordinates are read.
            gestureHelper.page = page;
            int currentX = gestureHelper.getCurrentX();
            int currentY = bookRenderController2.rightPager.getCurrentY();
            int pageIndex = bookRenderController2.engineHost.x(currentX, currentY);
            int i = AppConstants.VALUE;
            bookRenderController2.renderer.notifyPage(pageIndex, currentX, currentY);
        }
    }

    // members used by kr/co/belrolor/epubreader/viewer/epubengine/pagecount/ChapterLoadTask.java and PageCountNotifyTask.java
    /** A chapter's count from the page-count script: handed on to the controller's counting holder. */
    public void onPageCount(String source, int chapterIndex, int pageCount, String pageValue, String anchorPages,
                            String firstText, String lastText, String extra) {
        owner.pageCounter.onPageCounted(source, chapterIndex, pageCount, pageValue, anchorPages, firstText, lastText, extra);
    }
}
