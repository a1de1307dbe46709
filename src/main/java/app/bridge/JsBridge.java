package app.bridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import app.background.AppConstants;
import app.reader.SelectionTask;
import app.reader.render.ChapterWebView;
import app.reader.render.JsValueCallback;
import app.reader.render.SelectionRunnable;
import bridge.SelectionListener;
import bridge.WebBridge;
import jsbridge.ChapterCountListener;
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity;

import org.json.JSONObject;

/**
 * The chapter page's script interface, registered as "EYWA" on each chapter web view: the script
 * reports the chapter's layout and a finished selection here, and the reader runs the script's
 * functions through the page's WebBridge. Callbacks come on the script thread and are handed on
 * to the main thread.
 */
public class JsBridge {
    public ReadONBookRenderActivity activity;
    public Handler handler = new Handler(Looper.getMainLooper());
    public ChapterWebView webView;
    public WebBridge webBridge;
    public ChapterCountListener listener;
    public SelectionListener selectionListener;
    /** Runs once after the next selection has come back from the page. */
    public Runnable pendingRunnable;

    /** Selects the text between the two XPaths in the page; the selected text goes to the task. */
    public void selectText(String selectionId, int offset, String startPath, String endPath, String extra, SelectionTask task) {
        webBridge.evaluate("Eywa.selection.selectText", new JsValueCallback(this, task, 2),
                selectionId, offset, startPath, endPath, extra);
    }

    /** Moves the page to the XPath; the page it lands on goes to the web view's render listener. */
    public void scrollToXPath(String xPath, int offset, String chapterPath, String option) {
        webBridge.evaluate("Eywa.moveToXPath", new JsValueCallback(this, chapterPath, 1), xPath, offset, option);
    }

    /** As scrollToXPath, with the offset as the page script writes it (text; 0 when not a number). */
    public void scrollToXPath(String xPath, String offset, String chapterPath, String option) {
        int value = 0;
        try {
            value = offset == null ? 0 : Integer.parseInt(offset.trim());
        } catch (NumberFormatException e) {
        }
        scrollToXPath(xPath, value, chapterPath, option);
    }

    /**
     * Finds the page of the element with the id (a heading) in the chapter: its page number (from
     * 1) goes to the task on the main thread, "" when the chapter has no such element.
     */
    public void scrollToId(String id, task.Task task) {
        webBridge.evaluate("AladinUtils.findPageNumberById", value -> {
            int page = -1;
            try {
                page = Integer.parseInt(String.valueOf(value).replace("\"", "").trim());
            } catch (NumberFormatException e) {
            }
            task.result = page >= 0 ? String.valueOf(page + 1) : "";
            handler.post(task);
        }, id);
    }

    /**
     * The page script moved the page's columns (pageIndex from 0). A move the reader did not ask
     * for (read-aloud turning to the sentence it marks) is followed as a swipe's turn is
     * (PageRenderManager.showPage): the page, the page label and the page turner's cursor stand there.
     */
    @JavascriptInterface
    public void onChapterPageChanged(String chapterPath, String pageInfo, int pageIndex) {
        handler.post(() -> {
            app.reader.render.PageRenderManager pages = activity.bookCtrl.pageController.bookAdapterState;
            if (pages == null || pages.pageCallback == null || pages.currentPageView() != webView || webView.currentPage == pageIndex + 1) {
                return;
            }
            webView.currentPage = pageIndex + 1;
            pages.pageCallback.onPageChanged(webView.getCurItemChapterIndex(), pageIndex + 1, true);
        });
    }

    /**
     * The chapter is rendered in the page: renderId is its page-move info (the chapter it holds,
     * as the page was built), chapterIndex carries the chapter's page count (as the counting view's
     * bridge reads it) and pageIndex the page shown. The view takes the count and is marked
     * rendered (SelectionRunnable), so the page it waits for can show.
     */
    @JavascriptInterface
    public void onCompleteChapterLoad(String renderId, int chapterIndex, int pageIndex, String sentenceText,
                                      String startXPath, String endXPath, String paragraph, String extra) {
        handler.post(new SelectionRunnable(this, startXPath, renderId, chapterIndex, sentenceText, null, null, null));
    }

    /** The chapter is laid out: its page count (the first number) goes to the listener on the main thread. */
    @JavascriptInterface
    public void onCompleteChapterTotalPageFinal(int chapterIndex, String bodyHtml, String chapterInfoJson,
                                                String chapterTitle, String renderId,
                                                String startXPath, String endXPath, String paragraph, String extra) {
        final ChapterCountListener target = listener;
        if (target == null) {
            return;
        }
        // As in the counting view's bridge: the chapter comes from the page-move info
        // (chapterInfoJson) and the first number is its page count.
        int chapter;
        try {
            chapter = new androidx.collection.k_2(chapterInfoJson).d;
        } catch (Exception e) {
            return;
        }
        handler.post(() -> target.onPageCounted(renderId, chapter, chapterIndex, chapterTitle, extra,
                startXPath, endXPath, paragraph));
    }

    /** The user finished a selection in the page: the selection popup gets it. */
    @JavascriptInterface
    public void onSelection(String key, String metaPathJson, int pageCount, String selectedText,
                            String memoContent, String memoColor, String memoNote) {
        handler.post(new SelectionRunnable(this, key, metaPathJson, pageCount, selectedText, memoContent,
                memoColor, memoNote));
    }

    @JavascriptInterface
    public void onDebug(String message) {
        int logLevel = AppConstants.logLevel;
    }

    @JavascriptInterface
    public void onError(String message) {
        int logLevel = AppConstants.logLevel;
    }

    @JavascriptInterface
    public void onWaring(String message) {
        int logLevel = AppConstants.logLevel;
    }

    @JavascriptInterface
    public void onGetPageNumFromXPaths(String result) {
    }

    @JavascriptInterface
    public void onPageMoveEnd() {
    }

    @JavascriptInterface
    public void onResultSearchWordItemArray(String searchItemArray) {
    }

    @JavascriptInterface
    public void onReturnGetTotalPages(String result) {
    }
}
