package paint;

import app.paint.PagePainter;

/**
 * A painting step posted to the painter's handler. Kind 1 runs the paint that waited while the
 * painter's chapter run went on (PagePainter.pendingPaint), once the run has passed its last chapter.
 */
public final class PaintTask implements Runnable {
    public final PagePainter painter;
    public final int kind;

    public PaintTask(PagePainter painter, int kind) {
        this.painter = painter;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            Runnable paint = painter.pendingPaint;
            painter.pendingPaint = null;
            if (paint != null) {
                paint.run();
            }
        }
    }
}
