/*
 * Runs once the page script answers a link tap, reading that answer from the inherited result
 * field. The answer is copied into the loader first; then the link is either acted on through the
 * ViewerController and the method returns, or it becomes a new code that is set on the loader
 * before the loader runs. Several jumps below first push the current page index onto the gesture
 * helper's history, unless that index is -1.
 */
package app.dispatch;

import history.PageRangeHistoryEntry;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.F0_2;

import app.bridge.JsBridge;
import app.background.AppConstants;
import task.Task;
import app.gesture.GestureHelper;
import app.reader.PageController;
import app.reader.SelectionTask;
import app.reader.render.JsResultCallback;
import app.reader.render.ReaderSession;
import bridge.WebBridge;

/**
 * Handles the script result for a tapped link: it parses the result code and target, then opens
 * external URLs, jumps to another chapter or an in-page anchor, or reports the result through the
 * loader. The x offset is used to locate the anchor on the current page.
 */
public final class LinkTask extends Task {
  public final GestureHelper controller;
  public final UrlTask loader;
  /**
   * xOffset is the tap x used to look up an anchor on the current page; yOffset is passed to
   * GestureHelper.handleLink.
   */
  public final int xOffset;
  public final int yOffset;

  public LinkTask(GestureHelper controller, UrlTask loader, int xOffset, int yOffset) {
    this.controller = controller;
    this.loader = loader;
    this.xOffset = xOffset;
    this.yOffset = yOffset;
  }

  @Override
  public final void run() {
    int y = yOffset;
    GestureHelper controller = this.controller;
    String value = this.result;
    UrlTask loader = this.loader;
    // The loader keeps the raw answer on paths that return without running it.
    loader.result = value;
    try {
      int code;
      String url;
      // The result is either a bare code or "<code>!@#<target>"
      if (!TextUtils.isEmpty(this.result) && this.result.contains("!@#")) {
        // Example: "100!@#ch2.xhtml#n3" gives code 100 and url "ch2.xhtml#n3"; text after a second
        // separator is dropped, and "100!@#" splits to one element, so index 1 throws and the
        // catch path runs.
        code = Integer.parseInt(this.result.split("!@#")[0]);
        url = this.result.split("!@#")[1];
      } else {
        // A null or non-numeric result makes parseInt throw NumberFormatException, which ends in
        // the fallback at the bottom.
        code = Integer.parseInt(this.result);
        url = "";
      }
      int logLevel = AppConstants.logLevel;
      // Code 0 only clears pendingInit and then goes on like an unhandled code.
      if (code == 0) {
        ((ViewerController) controller.viewer).pendingInit = false;
      }

      // A code-100 link is acted on only while the cancel state is inactive; otherwise it falls
      // through to the fallback.
      if (code == 100) {
        ViewerController viewer = (ViewerController) controller.viewer;
        ViewerController view = (ViewerController) controller.viewer;
        if (!viewer.cancelState.isActive()) {
          view.pageTracker.setEnabled(false);
          // Matching is case-insensitive, and the "http" prefix also covers https links.
          if (url.toLowerCase().startsWith("http")) {
            view.vibrate2();
            Intent httpIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            view.hostActivity.startActivity(httpIntent);
            return;
          }

          if (url.toLowerCase().startsWith("mailto:")) {
            view.vibrate2();
            Intent mailIntent = new Intent("android.intent.action.SENDTO", Uri.parse(url));
            view.hostActivity.startActivity(mailIntent);
            return;
          }

          // A bare fragment is looked up in the chapter the page tracker reports as current.
          if (url.toLowerCase().startsWith("#")) {
            view.vibrate2();
            int currentPage = view.getCurrentPageIndex();
            if (currentPage != -1) {
              view.hostActivity.getGestureHelper().push(currentPage);
            }

            view.goToAnchor(view.pageTracker.getCurrentPage(), url);
            return;
          }

          // A URL ending in a document extension opens that chapter at its start and also records
          // a PageRangeHistoryEntry for it.
          if (url.toLowerCase().endsWith(".xhtml") || url.toLowerCase().endsWith(".html") || url.toLowerCase().endsWith(".htm") || url.toLowerCase().endsWith(".xml")) {
            view.vibrate2();
            int targetPage = view.pageInfoStore.indexOf(url);
            int select = view.getCurrentPageIndex();
            if (select != -1) {
              view.hostActivity.getGestureHelper().push(select);
            }

            view.goToPageIndex(targetPage, 1);
            view.hostActivity.getGestureHelper().add(new PageRangeHistoryEntry(targetPage, 1));
            return;
          }

          String[] parts = url.split("#");
          if (parts == null || parts.length <= 0) {
            return;
          }

          String basePath = parts[0];
          int targetPage;
          // Without a document extension anywhere in the URL, the fragment is taken to be in the
          // current chapter.
          if (url.toLowerCase().contains(".xhtml") || url.toLowerCase().contains(".html") || url.toLowerCase().contains(".htm") || url.toLowerCase().contains(".xml")) {
            targetPage = view.pageInfoStore.indexOf(basePath);
          } else {
            targetPage = view.pageTracker.getCurrentPage();
          }

          view.pageTracker.getCurrentPage();
          // Example: current chapter 3 and target 5 hands controller, path, index, url and parts
          // to a new thread and returns at once.
          if (targetPage > view.pageTracker.getCurrentPage()) {
            // A later chapter is loaded off the main thread before jumping to the anchor
            Thread loaderThread = new Thread(new F0_2(controller, basePath, targetPage, url, parts));
            loaderThread.start();
            return;
          }

          // An earlier chapter or a link without a fragment ends here; a URL with no "#" does
          // nothing.
          if (targetPage != view.pageTracker.getCurrentPage() || parts.length <= 1) {
            if (url.contains("#")) {
              view.vibrate2();
              int currentPage = view.getCurrentPageIndex();
              if (currentPage != -1) {
                view.hostActivity.getGestureHelper().push(currentPage);
              }

              if (parts.length > 1) {
                view.goToAnchor(targetPage, parts[1]);
              } else {
                view.goToPageIndex(targetPage, 1);
              }
            }

            return;
          }

          // The anchor is on the current chapter: ask the page script for its page number
          view.vibrate2();
          // Reached only when the target is the current chapter and parts has a second element.
          String anchorId = parts[1];
          android.support.v4.media.session.q engine = view.epubEngine;
          int x = this.xOffset;
          SelectionTask selection = new SelectionTask(this, anchorId, false, 2);
          PageController pageController = (PageController) engine.w0;
          ReaderSession session = pageController.getPageAt(targetPage);
          if (session != null) {
            // The tap x is scaled to page coordinates; x 540 at pageScale 1.5 gives 360.
            int pageX = Math.round((float) x / pageController.pageScale);
            JsBridge bridge = session.bridge;
            WebBridge webBridge = bridge.webBridge;
            JsResultCallback cb = new JsResultCallback(selection, 2);
            // The script's answer reaches a SelectionTask built from this task and the anchor id;
            // without a session for the page nothing is evaluated.
            webBridge.evaluate("AladinUtils.findPageNumberById", cb, anchorId, pageX);
          }

          return;
        }
      }

      // Codes 2 and 1 become loader results "2" and "3" and run the loader at once.
      if (code == 2) {
        loader.result = "2";
        loader.run();
        return;
      }

      if (code == 1) {
        loader.result = "3";
        loader.run();
        return;
      }

      if (code == 10) {
        if (!((ViewerController) controller.viewer).cancelState.isActive()) {
          TextUtils.isEmpty(url);
        }

        return;
      }

      GestureHelper.handleLink(controller, y);
    } catch (Exception e) {
      // Failures are reported below in the same way as unhandled codes
    }

    // Reached after an unhandled code or any exception; true from handleLink gives "7", false
    // gives "1", and the loader then runs.
    if (GestureHelper.handleLink(controller, y)) {
      loader.result = "7";
    } else {
      loader.result = "1";
    }

    loader.run();
  }
}
