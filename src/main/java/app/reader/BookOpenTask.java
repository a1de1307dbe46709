/*
 * Packs one annotation's page index, page count, path, key, title and subtitle into a Runnable so
 * the save can run later on whatever thread executes it; run hands exactly those six values to the
 * renderer of the owner's viewer.
 */
package app.reader;

import app.background.AppConstants;
import app.dispatch.ReaderEventHandler;

public final class BookOpenTask implements Runnable {
    public final PageEventListener owner;
    public final int pageIndex;
    public final int pageCount;
    public final String path;
    public final String key;
    public final String title;
    public final String subtitle;

    public BookOpenTask(PageEventListener owner, int pageIndex, int pageCount, String path, String key, String title, String subtitle, String extra) {
        this.owner = owner;
        this.pageIndex = pageIndex;
        this.pageCount = pageCount;
        this.path = path;
        this.key = key;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public final void run() {
        PageEventListener owner = this.owner;
        // With a null owner this throws NullPointerException, so the save is never attempted.
        owner.getClass();
        int tag = AppConstants.tag;
        ReaderEventHandler renderHandler = owner.viewer.renderer;
        String localTitle = title;
        String localSubtitle = subtitle;
        renderHandler.saveAnnotation(pageIndex, pageCount, path, key, localTitle, localSubtitle);
    }
}
