package app.dispatch;

import android.graphics.Rect;

import app.bridge.JsBridge;
import app.background.AppConstants;
import app.reader.PageController;
import app.reader.PageTaskRunnable;
import app.reader.render.JsResultCallback;
import app.reader.render.ReaderSession;

/**
 * Text selection state of the viewer; forwards selection starts and handle moves to the page
 * engine and the page's script bridge.
 */
public final class SelectionHandler {
  public final ViewerController view;
  public int state;
  public Rect startRect;
  public Rect endRect;
  public Rect handleRect;
  public Rect cursorRect;
  public boolean active;
  public int progress;
  // Height of a selection handle in px; a drag within half of it above the bottom scrolls on.
  public int handleHeight;
  // The selection was extended past a word: the menu then opens in its extended form (10).
  public boolean extended;
  // The selection came from a press on a word; its menu then opens with the render callback (11).
  public boolean wordSelect;

  public SelectionHandler(ViewerController view) {
    this.view = view;
    this.state = 0;
    this.startRect = null;
    this.endRect = null;
    this.handleRect = null;
    this.cursorRect = null;
    this.active = false;
    this.progress = 100;
  }

  /** A zoom or a second finger ended the gesture: a dragged handle is let go. */
  public final void onGestureEnd(int x, int y, boolean multiTouch) {
    if (state == 4 || state == 6) {
      state = 2;
    }
    view.moving = false;
    view.bookActions.setHandleDragging(false);
  }

  /** Moves the left or right selection handle to the given screen point, scaled to page coordinates. */
  public final void moveSelection(int x, int y, int y2, boolean left) {
    // -1 means that no separate y was given, so y is passed to the move callback.
    if (y2 == -1) {
      y2 = y;
    }

    ViewerController view = this.view;
    // Screen y becomes content y by removing the top inset before the page is found and the value
    // is scaled.
    int pageY = y - view.topInset;
    int logLevel = AppConstants.logLevel;
    android.support.v4.media.session.q engine = view.epubEngine;
    PageTaskRunnable cb = new PageTaskRunnable(this, x, y2);
    PageController pageController = (PageController) engine.w0;
    ReaderSession session = pageController.getPageForScroll(pageY);
    if (session != null) {
      int pageX = Math.round(x / pageController.pageScale);
      int pageRow = Math.round(pageY / pageController.pageScale);
      JsBridge bridge = session.bridge;
      // A point above the inset or left of the page gives negative coordinates, and no handle move
      // is sent.
      if (pageX >= 0 && pageRow >= 0) {
        bridge.webBridge.evaluate(left ? "Eywa.selection.moveLeftStick" : "Eywa.selection.moveRightStick",
            new JsResultCallback(cb, 5), pageX, pageRow);
      }
    }
  }

  /** Starts a selection at the given point through the page engine. */
  public final void startSelection(int x, int y, boolean left) {
    int logLevel = AppConstants.logLevel;
    ViewerController view = this.view;
    // The scroll offset is passed so the engine can map the point onto scrolled content. The
    // callback is told which handle started the selection.
    view.epubEngine.Z(x, y, view.pageTracker.getScrollOffset(), left, new BookmarkDeleteCallback(this, left));
  }
}
