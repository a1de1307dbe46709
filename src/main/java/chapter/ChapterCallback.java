package chapter;

import com.google.android.gms.measurement.internal.N0_2;

import jsbridge.ChapterCountListener;
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCountHost;

/**
 * Takes the count bridge's results while a stopped counting run hands over to a deferred one
 * (PageCountHost.startPageCounting): the first result shows the web view is free, so the deferred
 * run starts at once instead of after the 5 s fallback. pageSource is the queue a render worker
 * takes its tasks from (PageCountRunnable kind 11).
 */
public final class ChapterCallback implements ChapterCountListener {
    public final PageCountHost host;
    public final N0_2 pending;
    public final boolean flag;
    public Object pageSource;

    public ChapterCallback(PageCountHost host, N0_2 pending, boolean flag) {
        this.host = host;
        this.pending = pending;
        this.flag = flag;
    }

    @Override
    public void onPageCounted(String source, int chapterIndex, int pageCount, String chapterTitle, String info,
                              String startXPath, String endXPath, String paragraph) {
        // The stopped run's result is dropped; the deferred run starts once, unless the fallback
        // already started it.
        if (host.pendingCount == pending) {
            host.pendingCount = null;
            new Thread(pending).start();
        }
    }
}
