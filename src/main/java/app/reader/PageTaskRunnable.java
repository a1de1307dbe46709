/*
 * Task whose inherited result string is routed to one follow-up action, chosen by kind. payload
 * holds the object that action works on and is cast to the type that kind expects, so a mismatched
 * payload throws ClassCastException. The actions include chaining to another task, scrolling to a
 * parsed position, handing script output to an engine, dispatching selected text and resuming a
 * gesture. Others flag a URL task, start a page update from selection rectangles, apply a
 * selection string, store a page index, and move a web view to an offset.
 */
package app.reader;

import app.background.AppConstants;
import task.Task;

import android.graphics.Rect;
import android.support.v4.media.session.q;
import android.text.TextUtils;

import app.dispatch.SelectionHandler;
import app.dispatch.SelectionRunnable;
import app.dispatch.UrlTask;
import app.dispatch.ViewerController;
import app.handler.DispatchRunnable;
import app.reader.render.PageRenderManager;
import app.reader.render.ReaderSession;
import epub.render.ExchangeTracker;
import app.sheet.DeferredAction;
import app.task2.DispatchTask;
import app.ui.task.DeferredTask;
import app.viewer.gesture.MultiGestureListener;

import progress.ProgressSaver;
import app.gesture.GestureHelper;

import java.util.ArrayList;

import kr.co.belrolor.epubreader.definition.BookDefinition;
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadOnBookActions;

public final class PageTaskRunnable extends Task {
    public final int kind;
    public final Object payload;

    /**
     * The kind given here must match the payload type that run casts to.
     */
    public PageTaskRunnable(int i, Object obj) {
        this.kind = i;
        this.payload = obj;
    }

    /**
     * This constructor fixes kind 7, so the payload is the SelectionHandler. Only the handler is
     * kept from the arguments.
     */
    public PageTaskRunnable(SelectionHandler selectionHandler, int i, int i2) {
        this.kind = 7;
        this.payload = selectionHandler;
    }

    @Override
    public final void run() {
        Object obj = this.payload;
        switch (this.kind) {
            // Kind 0 copies this result into the wrapped PageTaskRunnable and runs it at once on
            // the same thread.
            case 0:
                String str = this.result;
                int i = AppConstants.logLevel;
                PageTaskRunnable pageTaskRunnable = (PageTaskRunnable) obj;
                pageTaskRunnable.result = str;
                pageTaskRunnable.run();
                break;
            case 1:
                final PageController pageController = (PageController) obj;
                try {
                    String str2 = this.result;
                    int i2 = AppConstants.logLevel;
                    float f = 0.0f;
                    // An unparsable result leaves f at 0, so the scroll still goes ahead to minus
                    // a fifth of the height.
                    try {
                        // The result is a position that pageScale converts to pixels. For example,
                        // 400 at scale 2.5 gives 1000.
                        f = Float.parseFloat(str2) * pageController.pageScale;
                    } catch (Exception unused) {
                    }
                    int iHeight = pageController.container.getHeight();
                    // The scroll target sits one fifth of the container height above the position.
                    // With f at 1000 and a height of 800, the target is 840.
                    pageController.scrollToPage(pageController.lastScrollPage, (int) (f - (iHeight / 5)), false, null, false);
                    pageController.selectionState.reset();
                    // The page number is 1-based: 1000 / 800 + 1 is 2.25, which truncates to 2.
                    pageController.selectionState.onPageChanged(pageController.lastScrollPage, (int) ((f / iHeight) + 1.0f), true);
                    int i3 = AppConstants.logLevel;
                } catch (Exception unused2) {
                }
                break;
            case 2:
                String str3 = this.result;
                int i4 = AppConstants.logLevel;
                final DeferredTask deferredTask = (DeferredTask) ((DispatchRunnable) obj).target;
                q qVar = ((ViewerController) deferredTask.owner).epubEngine;
                // When epubEngine is null, the result is dropped.
                if (qVar != null) {
                    qVar.L(str3, deferredTask.done);
                }
                break;
            case 3:
                // A null or empty result does nothing. Otherwise the selection is handled only
                // while bookActions is set, using the task's arg, the current index and the
                // result.
                if (!TextUtils.isEmpty(this.result)) {
                    final DispatchTask dispatchTask = (DispatchTask) obj;
                    final ExchangeTracker exchangeTracker = (ExchangeTracker) dispatchTask.target;
                    ViewerController owner = (ViewerController) exchangeTracker.controller;
                    ProgressSaver progressSaver = owner.progressSaver;
                    int i5 = AppConstants.logLevel;
                    ReadOnBookActions readOnBookActions = owner.bookActions;
                    if (readOnBookActions != null) {
                        int iS = owner.currentIndex();
                        int i7 = dispatchTask.arg;
                        ((ViewerController) exchangeTracker.controller).handleSelection(i7, iS, this.result, false);
                    }
                }
                break;
            case 4:
                ReaderTask readerTask = (ReaderTask) obj;
                final MultiGestureListener multiGestureListener = (MultiGestureListener) readerTask.target;
                ViewerController viewerController = (ViewerController) ((GestureHelper) multiGestureListener.target).viewer;
                // resultReceived is set before either branch runs, so it is true even when the
                // selection is reset.
                viewerController.resultReceived = true;
                // Outside selection mode, the result is ignored and the pending runnable, if there
                // is one, is posted to postTarget.
                if (!viewerController.selectionMode) {
                    Runnable runnable = viewerController.pendingRunnable;
                    if (runnable != null) {
                        viewerController.postTarget.post(runnable);
                    }
                } else {
                    String strTrim = this.result.trim();
                    int i8 = AppConstants.logLevel;
                    // A blank trimmed result clears the selection and then posts the pending
                    // runnable. Any other text goes to a DispatchRunnable of kind 21 on the UI
                    // thread.
                    if (TextUtils.isEmpty(strTrim)) {
                        ((ViewerController) ((GestureHelper) multiGestureListener.target).viewer).resetSelection();
                        ViewerController viewerController2 = (ViewerController) ((GestureHelper) multiGestureListener.target).viewer;
                        Runnable runnable2 = viewerController2.pendingRunnable;
                        if (runnable2 != null) {
                            viewerController2.postTarget.post(runnable2);
                        }
                    } else {
                        ((ViewerController) ((GestureHelper) multiGestureListener.target).viewer).hostActivity.runOnUiThread(new DispatchRunnable(21, this));
                    }
                }
                break;
            case 5:
                String str4 = this.result;
                final UrlTask urlTask = (UrlTask) obj;
                // Any non-empty result other than the literal text "null" sets the UrlTask's
                // result to "5". The UrlTask runs in both cases.
                if (str4 != null && str4.length() > 0 && !this.result.equals("null")) {
                    urlTask.result = "5";
                }
                urlTask.run();
                break;
            case 6:
                String str5 = this.result;
                int i9 = AppConstants.logLevel;
                // Kind 6 acts only when the result is null. It marks a highlight as pending and
                // passes the start rectangle's right, top and bottom, the end rectangle's left,
                // top and bottom, and the runnable's index to postPageUpdate. It then sets the
                // handler's state to 2.
                if (str5 == null) {
                    final SelectionRunnable selectionRunnable = (SelectionRunnable) obj;
                    final SelectionHandler selectionHandler = selectionRunnable.owner;
                    selectionHandler.view.highlightPending = true;
                    ReadOnBookActions readOnBookActions2 = selectionHandler.view.bookActions;
                    int i10 = selectionHandler.startRect.right;
                    int i11 = selectionHandler.startRect.top;
                    int i12 = selectionHandler.startRect.bottom;
                    int i13 = selectionHandler.endRect.left;
                    int i14 = selectionHandler.endRect.top;
                    int i15 = selectionHandler.endRect.bottom;
                    int i16 = selectionRunnable.index;
                    readOnBookActions2.postPageUpdate(0, i10, i11, i12, i13, i14, i15, i16, null);
                    selectionHandler.state = 2;
                }
                break;
            case 7:
                String str6 = this.result;
                if (str6 != null && !str6.isEmpty()) {
                    final SelectionHandler selectionHandler2 = (SelectionHandler) obj;
                    ViewerController viewerController3 = selectionHandler2.view;
                    if (viewerController3.epubEngine != null) {
                        int i17 = AppConstants.logLevel;
                        viewerController3.pageRenderer.getClass();
                        // If the result contains the "@lastselect@" marker, the marker is removed
                        // and active is set. Without the marker, active is cleared and the text is
                        // used as it is.
                        String strQ = str6.contains("@lastselect@") ? str6 : null;
                        if (strQ != null) {
                            strQ = strQ.replace("@lastselect@", "");
                        }
                        if (strQ != null) {
                            selectionHandler2.active = true;
                            str6 = strQ;
                        } else {
                            selectionHandler2.active = false;
                        }
                        ViewerController viewerController4 = selectionHandler2.view;
                        // A selection string equal to the last one is skipped, so a repeated
                        // report does not redraw the overlay or move the rectangles.
                        if (!str6.equals(viewerController4.lastSelection)) {
                            viewerController4.lastSelection = str6;
                            // Double quotes are stripped before the text reaches the f_2 helpers
                            // and the renderer's rect parsers.
                            final String strReplaceAll = str6.replaceAll("\"", "");
                            if (com.bumptech.glide.f_2.d(strReplaceAll)) {
                                final ArrayList arrayListParseRects = com.bumptech.glide.f_2.n(strReplaceAll);
                                ReaderSession currentPage = ((PageController) viewerController4.epubEngine.w0).getCurrentPage();
                                if (currentPage != null) {
                                    // The overlay rectangles are shown only when a current page
                                    // exists. The start and end rectangles are then updated
                                    // separately, each only when its parser returns a non-null
                                    // Rect.
                                    currentPage.renderer.overlay.showRects(arrayListParseRects);
                                }
                                viewerController4.epubEngine.M();
                                Rect rectA = viewerController4.pageRenderer.parseRect(strReplaceAll);
                                if (rectA != null) {
                                    selectionHandler2.startRect.set(rectA);
                                }
                                Rect rectB = viewerController4.pageRenderer.parseEndRect(strReplaceAll);
                                if (rectB != null) {
                                    selectionHandler2.endRect.set(rectB);
                                }
                            }
                        }
                    }
                }
                break;
            case 8:
                DeferredAction deferredAction = (DeferredAction) obj;
                final BookDefinition bookDefinition = (BookDefinition) deferredAction.target;
                String str10 = this.result;
                int i18 = AppConstants.logLevel;
                try {
                    // The result is a 1-based page number stored 0-based, so "12" becomes 11. A
                    // non-numeric result, including null, falls back to the action's index.
                    bookDefinition.pageIndex = Integer.parseInt(str10) - 1;
                } catch (NumberFormatException unused3) {
                    bookDefinition.pageIndex = deferredAction.index;
                }
                break;
            default:
                PageRenderManager pageRenderManager = (PageRenderManager) obj;
                try {
                    // Any kind above 8 lands here: the web view moves to the parsed offset, then
                    // the page callback is reset and told of the new position. A non-numeric
                    // result throws before the view moves, and the exception is swallowed.
                    ReaderSession readerSessionE = pageRenderManager.getSession();
                    readerSessionE.webView.moveToOffset(Integer.parseInt(this.result));
                    pageRenderManager.pageCallback.reset();
                    pageRenderManager.pageCallback.onPageChanged(readerSessionE.pendingIndex, Integer.parseInt(this.result), true);
                } catch (Exception unused4) {
                }
                break;
        }
    }
}
