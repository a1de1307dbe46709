/*
 * Receives calls from the page script in the counting web view and turns them into Java work.
 * Chapter-load and final-total reports become ChapterCountTask threads that reach the current
 * listener. Debug, warning and error messages are posted as LogTask with 4, 5 and 6. Search-result
 * JSON is parsed with Gson, added to the viewer's search word adapter, and followed by a posted
 * completion runnable. Android calls JavascriptInterface methods on a WebView background thread,
 * so the work is moved to threads or handlers.
 */
package kr.co.belrolor.epubreader.viewer.epubengine.pagecount;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;

import app.background.AppConstants;
import app.dispatch.ReaderEventHandler;
import app.dispatch.ViewerController;
import jsbridge.ChapterCountListener;
import app.bridge.JsBridge;
import logging.LogTask;
import app.paint.PagePainter;
import paint.PaintHost;
import app.task2.PooledBuffer;

import java.util.ArrayList;

import org.json.JSONException;

public final class PageCountJsBridge extends JsBridge {
    /**
     * Created on the thread that builds the bridge and bound to that thread's Looper, so log tasks
     * run there.
     */
    public Handler handler = new Handler();
    /**
     * data holds a PaintHost and size the chapter id used for search results; while it is null,
     * search results are dropped after parsing.
     */
    public PooledBuffer renderHolder;

    public PageCountJsBridge() {
        new JsOutControllerPagecounting.SearchResult();
    }

    /**
     * Replaces the inherited listener. Tasks read it when they run, so the swap also affects
     * reports that are already queued.
     */
    public final void setPageCounter(ChapterCountListener pageCounter) {
        if (pageCounter.getClass().getSimpleName().equals(ReaderStateHolder.class.getSimpleName())) {
        }
        this.listener = pageCounter;
    }

    @JavascriptInterface
    public void onChapterPageChanged(String chapterPath, String pageInfo, int pageIndex) {
    }

    /**
     * Hands the report to a mode-1 task on its own thread.
     */
    @JavascriptInterface
    public void onCompleteChapterLoad(String renderId, int chapterIndex, int pageIndex, String sentenceText,
                                      String startXPath, String endXPath, String paragraph, String extra) {
        new Thread(new ChapterCountTask(this, renderId, chapterIndex, pageIndex, sentenceText,
                startXPath, endXPath, extra)).start();
    }

    /**
     * The d value from chapterInfoJson becomes the task's first int, and the task runs in mode 0
     * on its own thread.
     */
    @JavascriptInterface
    public void onCompleteChapterTotalPageFinal(int chapterIndex, String bodyHtml, String chapterInfoJson,
                                                String chapterTitle, String renderId,
                                                String startXPath, String endXPath, String paragraph, String extra) {
        androidx.collection.k_2 chapterInfo = null;
        try {
            chapterInfo = new androidx.collection.k_2(chapterInfoJson);
        } catch (JSONException e) {
        }
        int newTotalPages = chapterInfo.d;
        new Thread(new ChapterCountTask(this, newTotalPages, renderId, chapterIndex,
                chapterTitle, startXPath, endXPath, extra)).start();
    }

    @JavascriptInterface
    public void onDebug(String message) {
        // Debug messages are posted with 4, warnings with 5 and errors with 6.
        this.handler.post(new LogTask(4, message));
    }

    @JavascriptInterface
    public void onError(String message) {
        this.handler.post(new LogTask(6, message));
    }

    @JavascriptInterface
    public void onGetPageNumFromXPaths(String result) {
        if (AppConstants.marker < 1) {
            // empty if block
        }
        throw null;
    }

    @JavascriptInterface
    public void onPageMoveEnd() {
    }

    @JavascriptInterface
    public void onResultSearchWordItemArray(String searchItemArray) {
        // The JSON is parsed before renderHolder is checked, so parsing happens even when the
        // results are dropped.
        ArrayList<JsOutControllerPagecounting.SearchResult> searchResults =
                new Gson().fromJson(searchItemArray, new SearchResultListToken().getType());
        PooledBuffer pooledBuffer = this.renderHolder;
        if (pooledBuffer == null) {
            return;
        }
        searchResults.size();
        int marker = AppConstants.marker;
        PaintHost session = (PaintHost) pooledBuffer.data;
        // A cancelled painter drops the whole batch, and no completion runnable is posted.
        if (session.painter.cancelled) {
            return;
        }
        for (JsOutControllerPagecounting.SearchResult searchResult : searchResults) {
            PagePainter pagePainter = session.painter;
            ReaderEventHandler eventHandler = pagePainter.eventHandler;
            String pagePath = pagePainter.bookPath;
            String startXPath = searchResult.startXPath;
            String endXPath = searchResult.endXPath;
            String paragraph = searchResult.paragraph;
            // Every result in the batch uses the same chapter id from renderHolder.size.
            int chapterId = pooledBuffer.size;
            int pageIndex = searchResult.nPageIndex;
            ViewerController viewerController = eventHandler.controller;
            try {
                if (AppConstants.marker < 1) {
                    // empty if block
                }
                // The chapter-relative page index is turned into an overall index, and the title
                // is looked up for that index. A failure skips only this result, and the loop goes
                // on.
                int overallPageIndex = viewerController.epubEngine.getOverallPageIndex(chapterId, pageIndex);
                String pageAnnotation = viewerController.pageInfoStore.getChapterTitle(overallPageIndex);
                viewerController.hostActivity.getSearchWordAdapter().add(pagePath, chapterId, overallPageIndex, paragraph, pageAnnotation, startXPath, endXPath);
                continue;
            }
            catch (Exception e) {
                e.toString();
                if (AppConstants.marker < 1) {
                    // empty if block
                }
            }
        }
        int doneMarker = AppConstants.marker;
        PagePainter pagePainter = session.painter;
        // Posted once after the loop, even for an empty list.
        pagePainter.handler.post(new PageCountRunnable(29, pooledBuffer));
    }

    @JavascriptInterface
    public void onReturnGetTotalPages(String result) {
        if (AppConstants.marker < 1) {
            // empty if block
        }
        throw null;
    }

    @JavascriptInterface
    public void onWaring(String message) {
        this.handler.post(new LogTask(5, message));
    }
}
