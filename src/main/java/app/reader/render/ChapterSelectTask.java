/*
 * Task step that reads a page number from its result string and moves the web view to that page.
 * When the owner has a pageCallback, it then reports the chapter selection and the page move.
 */
package app.reader.render;

import app.background.AppConstants;
import task.Task;
import kr.co.belrolor.ebook.data.EbookConfig;
import page.PageEventSink;

public final class ChapterSelectTask extends Task {
    public final MetaPath info;
    public final int chapterIndex;
    public final PageRenderManager owner;
    public final ChapterWebView view;

    public ChapterSelectTask(PageRenderManager pageRenderManager, ChapterWebView webView, int chapterIndex, MetaPath metaPath) {
        super();
        this.owner = pageRenderManager;
        this.view = webView;
        this.chapterIndex = chapterIndex;
        this.info = metaPath;
    }

    @Override
    public final void run() {
        // Stays 1 when result is null or not an integer: "abc" leaves page 1, and "7" moves to
        // page 7.
        int page = 1;
        try {
            page = Integer.parseInt(this.result);
        }
        catch(Exception e) { }

        int flag = AppConstants.flag;
        this.view.movePage2(page);
        PageEventSink callback = this.owner.pageCallback;
        if(callback != null) {
            // onChapterSelected comes before onPageMoved, and only onPageMoved gets the MetaPath
            // this task was built with.
            callback.onChapterSelected(this.chapterIndex, page, true);
            this.owner.pageCallback.onPageMoved(this.chapterIndex, page, this.info);
            String rootPath = EbookConfig.rootPath;
        }
    }
}
