package bridge;

import epub.render.PageCountListener;

/**
 * Base of a page-count script interface: the listener its worker tasks report the counts to, and
 * the calls the page script makes on it (a subclass answers those it uses; the others do nothing).
 */
public class JsBridgeBase {
    public PageCountListener pageCountListener;

    public void onWaring(String warnData) {
    }

    public void onError(String errorData) {
    }

    public void onDebug(String debug) {
    }

    public void onCompleteChapterLoad(String jsonChapterInfo, int curPage, int totalPage, String chapterId,
                                      String chapterTitle, String chapterPath, String spineId, String extra) {
    }

    public void onCompleteChapterTotalPageFinal(int totalPage, String chapterId, String jsonChapterInfo,
                                                String chapterTitle, String chapterPath, String spineId,
                                                String extra, String extra2, String extra3) {
    }

    public void onPageMoveEnd() {
    }

    public void onChapterPageChanged(String jsonChapterPagingInfo, String jsonReturnValue, int chapterIndex) {
    }

    public void onGetPageNumFromXPaths(String xPaths) {
    }

    public void onReturnGetTotalPages(String xPaths) {
    }
}
