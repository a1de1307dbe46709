package app.reader.task;

import app.perf.net.MultiTypeHolder;
import app.reader.page.PageSlot;

/**
 * Posted by the page-curl loader (MultiTypeHolder.processQueue) when the page animator could not
 * render a page yet (kind 2): the page is queued again, so a later frame asks once more.
 */
public final class PageRunnable implements Runnable {
    public final int kind;
    public final MultiTypeHolder loader;
    public final PageSlot slot;

    public PageRunnable(int kind, MultiTypeHolder loader, PageSlot slot) {
        this.kind = kind;
        this.loader = loader;
        this.slot = slot;
    }

    @Override
    public void run() {
        if (this.kind == 2) {
            MultiTypeHolder.enqueuePage(this.loader, this.slot);
        }
    }
}
