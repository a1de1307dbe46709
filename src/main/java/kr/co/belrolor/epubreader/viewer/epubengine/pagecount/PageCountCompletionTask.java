/*
 * Forwards one chapter's report from PageCountCallback.onPageCounted to the callback's page
 * source, so saveAnnotation runs on its own thread instead of the one holding the callback's lock.
 */
package kr.co.belrolor.epubreader.viewer.epubengine.pagecount;

/**
 * Background Runnable that passes one page-count result on to the callback's page source.
 */
public final class PageCountCompletionTask implements Runnable {

    public final int chapterIndex;
    public final int pageIndex;
    public final String startXPath;
    public final String endXPath;
    public final String paragraph;
    public final String sentenceText;
    /**
     * onPageCounted only creates this task when the callback's page source is non-null.
     */
    public final PageCountCallback counter;

    public PageCountCompletionTask(PageCountCallback counter, int chapterIndex, int pageIndex,
                                   String startXPath, String endXPath, String paragraph, String sentenceText, String unused) {
        this.counter = counter;
        this.chapterIndex = chapterIndex;
        this.pageIndex = pageIndex;
        this.startXPath = startXPath;
        this.endXPath = endXPath;
        this.paragraph = paragraph;
        this.sentenceText = sentenceText;
    }

    @Override
    public final void run() {
        // The arguments keep the order in which onPageCounted received them.
        counter.pageSource.saveAnnotation(chapterIndex, pageIndex, startXPath, endXPath, paragraph, sentenceText);
    }
}
