package app.render;

/**
 * Told by the book engine's page listener (app.sheet.ReaderCallback kind 6) about the page shown
 * and its number in the whole book; the engine holds it as BookRenderController2.callback.
 */
public interface PendingSelection {
    void onPageCode(int code, int chapterIndex, int page);

    void onPageDisplayed(int chapterIndex, int page);
}
