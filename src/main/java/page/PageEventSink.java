package page;

import app.reader.render.MetaPath;

/** Receives the page events of a chapter engine: pages shown, changed and moved, and position requests. */
public interface PageEventSink {
    void reset();

    void onFinished();

    void onPageShown(int chapterIndex, int page);

    void onPageChanged(int chapterIndex, int page, boolean force);

    void onPageMoved(int chapterIndex, int page, MetaPath path);

    void onPageRequested(int chapterIndex, String pageId, String text);

    /** A page change the chapter page reports by itself (not forced). */
    default void onPageChanged(int chapterIndex, int page) {
        onPageChanged(chapterIndex, page, false);
    }

    /** A chapter opened at a heading (the table of contents): its page is the page changed to. */
    default void onChapterSelected(int chapterIndex, int page, boolean force) {
        onPageChanged(chapterIndex, page, force);
    }
}
