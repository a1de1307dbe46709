package app.dispatch;

import app.reader.PageController;
import app.reader.render.ReaderSession;

/**
 * Draws a highlight (JSON of ranges: {"search":[{"id","startXPath","endXPath","color"}]}) in the
 * page of a chapter once it shows, as a search hit is shown. Kind 0 is handed to the display
 * mode, kind 1 waits on the controller.
 */
public final class HighlightCallback implements Runnable {
    public final ViewerController controller;
    public final int chapterIndex;
    public final String highlightJson;
    public final int kind;

    public HighlightCallback(ViewerController controller, int chapterIndex, String highlightJson, int kind) {
        this.controller = controller;
        this.chapterIndex = chapterIndex;
        this.highlightJson = highlightJson;
        this.kind = kind;
    }

    @Override
    public void run() {
        ReaderSession page = ((PageController) controller.epubEngine.w0).getCurrentPage();
        if (page != null) {
            page.webBridge.execute("AladinUtils.showSearchHighlight", highlightJson);
        }
    }
}
