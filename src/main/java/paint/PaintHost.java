package paint;

import app.paint.PagePainter;

/** What a painting step's buffer carries: the painter whose pages it counts and paints. */
public final class PaintHost {
    public PagePainter painter;
}
