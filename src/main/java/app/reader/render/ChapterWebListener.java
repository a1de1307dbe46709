/*
 * Receives page events from a ChapterWebView and reacts in one of three ways chosen by kind,
 * posting its follow-up work to the owner PageRenderManager's handler. On page-data changes it
 * posts a ChapterRenderTask, in mode 1, 0 or 2 for kind 0, 1 or any other kind. Kinds 0 and 1 also
 * queue a follow-up for pageCallback, and kind 1 records an annotation's position. On page-index
 * changes each branch updates the preloading set or moves the page, then notifies the owner and
 * pageCallback.
 */
package app.reader.render;

import android.os.Handler;
import android.text.TextUtils;

import com.google.android.gms.measurement.internal.q1_2;

import java.util.Objects;

import action.PostedAction;
import androidx.activity.m_2;
import app.background.AppConstants;
import app.reader.ReaderTask;
import app.sheet.DeferredAction;
import kr.co.belrolor.ebook.data.EbookConfig;
import kr.co.belrolor.lib.widget.DelayedAction;
import page.PageEventSink;

public final class ChapterWebListener implements PageCallback {
    /**
     * Either 0 or 1, or any other value for the default branch; it picks the branch in both
     * callbacks.
     */
    public final int kind;
    public final PageRenderManager owner;

    public ChapterWebListener(PageRenderManager pageRenderManager, int mode) {
        this.kind = mode;
        this.owner = pageRenderManager;
    }

    @Override
    public final void onPageDataChanged(ChapterWebView webView, int chapterIndex, String annotationId, String data) {
        float annotationX;
        float annotationY;
        switch(this.kind) {
            case 0: {
                int flag = AppConstants.flag;
                // Kinds 0 and 1 do no work at all when the owner has no handler.
                Handler handler = this.owner.handler;
                if(handler != null) {
                    // Mode 1 only moves to the page, while kind 1 below posts mode 0, which also
                    // redraws.
                    handler.post(new ChapterRenderTask(webView, chapterIndex, 1));
                    MetaPath opendMetaPath = webView.getOpendMetaPath();
                    webView.getCurItemChapterIndex();
                    Objects.toString(opendMetaPath);
                    if(this.owner.pageCallback != null) {
                        this.owner.handler.post(new DeferredAction(this, webView, chapterIndex, 3));
                    }
                }

                return;
            }
            case 1: {
                int flag = AppConstants.flag;
                Handler handler = this.owner.handler;
                if(handler != null) {
                    handler.post(new ChapterRenderTask(webView, chapterIndex, 0));
                    int curItemChapterIndex = webView.getCurItemChapterIndex();
                    Objects.toString(webView.getOpendMetaPath());
                    // data is split as "x,y", and a part that is missing or not a float stays -1.
                    // For example, "0.25,abc" gives x 0.25 and y -1, and null data gives -1 and
                    // -1.
                    if(!TextUtils.isEmpty(annotationId)) {
                        annotationX = -1f;
                        annotationY = -1f;
                        try {
                            String[] split = data.split(",");
                            annotationX = Float.parseFloat(split[0]);
                            annotationY = Float.parseFloat(split[1]);
                        }
                        catch(Exception e) { }
                        // Runs whenever annotationId is non-empty, even after a failed parse, and
                        // takes the chapter index from the web view rather than the callback
                        // argument.
                        this.owner.readerState.updateAnnotationPercent(annotationId, curItemChapterIndex, annotationX, annotationY);
                    }

                    if(this.owner.pageCallback != null) {
                        // ReaderTask gets both the web view's current chapter and the chapterIndex
                        // passed to this callback.
                        this.owner.handler.post(new ReaderTask(this, curItemChapterIndex, chapterIndex, 5));
                    }
                }

                return;
            }
            default: {
                // Mode 2 sets targetPage and shows the view.
                this.owner.handler.post(new ChapterRenderTask(webView, chapterIndex, 2));
            }
        }
    }

    @Override
    public final void onPageIndexChanged(ChapterWebView webView, int pageIndex) {
        switch(this.kind) {
            case 0: {
                String rootPath = EbookConfig.rootPath;
                // Removes the web view's chapter from preloading, tells the owner the chapter
                // loaded, then posts a DelayedAction for the view.
                this.owner.preloading.remove(Integer.valueOf(webView.getCurItemChapterIndex()));
                this.owner.onChapterLoaded(webView);
                int flag = AppConstants.flag;
                this.owner.handler.post(new DelayedAction(12, webView));
                return;
            }
            case 1: {
                webView.getCurItemChapterIndex();
                int flag = AppConstants.flag;
                Objects.toString(webView.getOpendMetaPath());
                webView.getScrollX();
                // Pages above 1 are moved to directly, so pageIndex 3 moves and 1 does not.
                if(pageIndex > 1) {
                    webView.movePage2(pageIndex);
                }

                // pageCallback is notified only for pages above 0.
                if(pageIndex > 0) {
                    if(this.owner.pageCallback != null) {
                        this.owner.handler.post(new m_2(this, webView, pageIndex, 10));
                    }
                }

                String rootPath = EbookConfig.rootPath;
                this.owner.onChapterLoaded(webView);
                // A chapter opened at a place (a reopen, a note, a search hit) moves there once laid out.
                if(webView.getOpendMetaPath() != null) {
                    this.owner.handler.post(new q1_2(this, webView, false, 18));
                }
                PageEventSink callback = this.owner.pageCallback;
                if(callback != null) {
                    // The chapter comes from the web view, not from the callback's arguments.
                    callback.onPageChanged(webView.getCurItemChapterIndex(), pageIndex);
                }

                Handler handler = this.owner.handler;
                if(handler != null) {
                    // This post depends only on the handler, not on pageCallback.
                    handler.post(new PostedAction(5, this, webView));
                }

                return;
            }
            default: {
                String rootPath = EbookConfig.rootPath;
                // Unlike kind 0, this branch does not call onChapterLoaded. It reports onPageShown
                // and then always posts the action that kind 1 posts only for an opened MetaPath.
                this.owner.preloading.remove(Integer.valueOf(webView.getCurItemChapterIndex()));
                if(this.owner.pageCallback != null) {
                    int flag = AppConstants.flag;
                    this.owner.pageCallback.onPageShown(webView.getCurItemChapterIndex(), pageIndex);
                }

                this.owner.handler.post(new q1_2(this, webView, false, 18));
            }
        }
    }
}
