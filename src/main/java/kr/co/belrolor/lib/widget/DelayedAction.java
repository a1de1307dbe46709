package kr.co.belrolor.lib.widget;

import app.reader.render.ChapterWebView;

/**
 * A small task posted on a handler; kind says what it does with target. Kind 12: a chapter page
 * whose chapter has just loaded (ChapterWebListener) is painted again with its current colours.
 */
public final class DelayedAction implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 12:
                ((ChapterWebView) target).redraw();
                return;
            default:
                return;
        }
    }
}
