package app.reader;

/**
 * Keeps a chapter's new page count in the paging database (run on its own thread once the page
 * script has counted the chapter under the current style).
 */
public final class StyleUpdateTask implements Runnable {
    public final PageEventListener listener;
    public final int chapterIndex;
    public final int pageCount;
    public final String chapterTitle;
    public final String extra;
    public final String startXPath;
    public final String endXPath;
    public final String paragraph;

    public StyleUpdateTask(PageEventListener listener, int chapterIndex, int pageCount, String chapterTitle,
                           String extra, String startXPath, String endXPath, String paragraph) {
        this.listener = listener;
        this.chapterIndex = chapterIndex;
        this.pageCount = pageCount;
        this.chapterTitle = chapterTitle;
        this.extra = extra;
        this.startXPath = startXPath;
        this.endXPath = endXPath;
        this.paragraph = paragraph;
    }

    @Override
    public void run() {
        try {
            listener.viewer.renderer.updatePagingInfo(chapterIndex, pageCount);
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
