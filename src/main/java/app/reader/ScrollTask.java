/*
 * Runnable whose mode picks what it drives. Mode 0 lays out a PageController with a FontStyle and
 * a start position. Mode 1 animates a fling of an ImageMatrixHelper's matrix using an
 * OverScroller. Mode 2 sets a PageCountRunnable that wraps this task as a BookRenderController2's
 * pending action. Other modes clear a PageTouchNavigator's pending action and pass the style and
 * position to its session. startX and startY hold the start position for the layout modes and the
 * last scroller position for mode 1.
 */
package app.reader;

import android.content.Context;
import android.support.v4.media.session.q;
import android.widget.OverScroller;

import app.background.AppConstants;

import epub.render.BookRenderController2;
import epub.render.PageTouchNavigator;

import java.util.Objects;

import kr.co.belrolor.epubreader.definition.FontStyle;
import kr.co.belrolor.lib.viewer.comicview.ImageMatrixHelper;
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCountRunnable;

public final class ScrollTask implements Runnable {
    public final int mode;
    public final Object payload;
    public final Object target;
    public int startX;
    public int startY;

    public ScrollTask(Object obj, FontStyle style, int startX, int startY, int mode) {
        this.mode = mode;
        this.target = obj;
        this.payload = style;
        this.startX = startX;
        this.startY = startY;
    }

    /**
     * Builds the mode 1 fling task. startX and startY start at 0, and the first run compares those
     * values with the scroller's current position.
     */
    public ScrollTask(ImageMatrixHelper imageMatrixHelper, Context context) {
        this.mode = 1;
        this.target = imageMatrixHelper;
        this.payload = new OverScroller(context);
    }

    @Override
    public final void run() {
        Object obj = this.payload;
        Object obj2 = this.target;
        switch (this.mode) {
            case 0:
                int start = this.startX;
                int i = this.startY;
                FontStyle fontStyle = (FontStyle) obj;
                ((PageController) obj2).layoutPages(fontStyle, start, i);
                break;
            case 1:
                OverScroller overScroller = (OverScroller) obj;
                // Each frame shifts the matrix by the last scroller position minus the current
                // one, then reposts this task for the next animation frame until the scroller
                // finishes. For example, a last x of 100 and a current x of 80 shifts the image 20
                // to the right.
                if (!overScroller.isFinished() && overScroller.computeScrollOffset()) {
                    int currX = overScroller.getCurrX();
                    int currY = overScroller.getCurrY();
                    ImageMatrixHelper imageMatrixHelper = (ImageMatrixHelper) obj2;
                    imageMatrixHelper.drawMatrix.postTranslate(this.startX - currX, this.startY - currY);
                    imageMatrixHelper.applyMatrix();
                    // Saving the current position makes the next frame's shift relative to this
                    // frame.
                    this.startX = currX;
                    this.startY = currY;
                    imageMatrixHelper.imageView.postOnAnimation(this);
                }
                break;
            case 2:
                int level = AppConstants.logLevel;
                ((BookRenderController2) obj2).pendingAction = new PageCountRunnable(23, this);
                break;
            default:
                PageTouchNavigator pageTouchNavigator = (PageTouchNavigator) obj2;
                Objects.toString(pageTouchNavigator.pendingAction);
                int level2 = AppConstants.logLevel;
                // The pending action is cleared before the session's k is called with the stored
                // style, startX and startY.
                pageTouchNavigator.pendingAction = null;
                q qVar = pageTouchNavigator.session;
                int i2 = this.startY;
                qVar.k((FontStyle) obj, this.startX, i2);
                break;
        }
    }
}
