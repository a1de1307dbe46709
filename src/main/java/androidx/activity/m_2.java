package androidx.activity;

import app.reader.render.ChapterWebListener;
import app.reader.render.ChapterWebView;
import com.garvirio.crema.module.db.object.BookAnnotation;
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity;
import page.PageEventSink;

/**
 * A runnable posted on the main thread:
 * kind 10 after a chapter page moved to a page (the page listener hears where it stands and how
 * it was opened); kinds 0 and 1 when a scrap sync added a highlight (1: it carries a memo), which
 * is then drawn on the page shown.
 */
public final class m_2 implements Runnable {
    public final Object listener;
    public final ChapterWebView webView;
    public final int page;
    public final int kind;
    public final BookAnnotation annotation;
    public final ReadONBookRenderActivity activity;

    public m_2(ChapterWebListener listener, ChapterWebView webView, int page, int kind) {
        this.listener = listener;
        this.webView = webView;
        this.page = page;
        this.kind = kind;
        this.annotation = null;
        this.activity = null;
    }

    public m_2(Object listener, BookAnnotation annotation, ReadONBookRenderActivity activity, int memo) {
        this.listener = listener;
        this.webView = null;
        this.page = 0;
        this.kind = memo;
        this.annotation = annotation;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (kind == 10) {
            PageEventSink sink = ((ChapterWebListener) listener).owner.pageCallback;
            if (sink != null) {
                // A page opened at no position has no metapath: the sink gets an empty one.
                app.reader.render.MetaPath opened = webView.getOpendMetaPath();
                sink.onPageMoved(webView.getCurItemChapterIndex(), page,
                        opened != null ? opened : new app.reader.render.MetaPath());
            }
            return;
        }
        if (activity.isFinishing() || !activity.getBookCtrl().isReady()) {
            return;
        }
        activity.getBookCtrl().applyMemo(annotation.chapterNo, annotation.annotationId, kind, annotation.backColor,
                annotation.startPath + ":" + annotation.startOffset, annotation.endPath + ":" + annotation.endOffset, null);
    }
}
