/*
 * Callback interface through which a chapter web view reports its new page index, or its chapter's
 * page and highlight data.
 */
package app.reader.render;

public interface PageCallback {
    public void onPageIndexChanged(ChapterWebView chapterWebView, int pageIndex);

    public void onPageDataChanged(ChapterWebView chapterWebView, int chapterIndex, String pageData, String highlightData);
}
