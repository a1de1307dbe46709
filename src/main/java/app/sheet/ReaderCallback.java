package app.sheet;

import android.os.Handler;
import android.view.View;

import app.data.DataItem;
import app.dispatch.HighlightCallback;
import app.dispatch.ReaderEventHandler;
import app.dispatch.ViewerController;
import app.handler.DispatchRunnable;
import app.imageviewer.ImageViewerDialog;
import app.background.AppConstants;
import page.PageEventSink;
import app.pagerender.ReaderEventListener;
import app.reader.render.ChapterAdapter;
import app.reader.render.MetaPath;
import app.reader.render.ReaderSession;
import app.render.PendingSelection;
import app.render2.RenderHelper;
import app.task2.DispatchTask;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.SheetSettling;

import epub.render.BookRenderController2;
import epub.render.RenderTask;

import java.lang.ref.Reference;

import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCountRunnable;

import messaging.ipc.MessengerIpcClient;

/**
 * Multi-purpose listener whose behaviour is selected by {@code kind}:
 * <ul>
 *   <li>0 — posts a settle runnable for a {@link BottomSheetBehavior} on the next animation
 *       frame ({@link #position} stores the target state)</li>
 *   <li>1 — shows an image in the {@link ImageViewerDialog}</li>
 *   <li>3 — loads chapter HTML into a reader web view and hands it on to the chapter loader</li>
 *   <li>4 — created without payload</li>
 *   <li>5 — holds a parent listener and an item array</li>
 *   <li>6 — handles the page events of a {@link BookRenderController2}</li>
 * </ul>
 */
public final class ReaderCallback implements ReaderEventListener, PageEventSink {

    /** Type of action performed by this listener. */
    public final int kind;
    /** Secondary payload (settle runnable, reader session, page id or item array), depending on {@link #kind}. */
    public Object callback;
    /** Pending flag: a posted settle for {@code 0}, a pending relayout for {@code 6}. */
    public boolean flag;
    /** Target state, chapter or element index, depending on {@link #kind}. */
    public int position;
    /** Primary payload (behavior, dialog, adapter, parent or controller), depending on {@link #kind}. */
    public Object owner;

    public ReaderCallback(ImageViewerDialog imageViewer) {
        this.kind = 1;
        this.owner = imageViewer;
        this.position = 0;
        this.flag = false;
    }

    public ReaderCallback(ChapterAdapter host, int chapterIndex, ReaderSession webView, boolean loadHtml) {
        this.kind = 3;
        this.owner = host;
        this.position = chapterIndex;
        this.callback = webView;
        this.flag = loadHtml;
    }

    public ReaderCallback() {
      this.kind = 4;
    }

    public ReaderCallback(ReaderCallback parent, DataItem[] items, boolean enabled, int index) {
        this.kind = 5;
        this.owner = parent;
        this.callback = items;
        // The flag is true only when an item array is present.
        this.flag = items != null && enabled;
        this.position = index;
    }

    public ReaderCallback(BookRenderController2 engine) {
      this.kind = 6;
      this.owner = engine;
      // A position of -1 means no page request is pending for onPageChanged.
      this.position = -1;
      this.callback = null;
      this.flag = false;
    }

    public ReaderCallback(BottomSheetBehavior host) {
        this.kind = 0;
        this.owner = host;
        this.callback = new DispatchRunnable(9, this);
    }

    /**
     * Acts only while the behavior still holds a live view reference. Otherwise position is left
     * untouched and nothing is posted. Kind 0 uses the bottom sheet.
     */
    public void scheduleSettle(int y) {
        switch (this.kind) {
            case 0:
            {
                BottomSheetBehavior host = (BottomSheetBehavior) this.owner;
                Reference reference = SheetSettling.viewRef(host);
                if (reference == null || reference.get() == null) break;
                // Position is updated even when a settle is already posted, so the latest target
                // state wins.
                this.position = y;
                // The flag allows one posted runnable at a time and stays set until reset().
                if (!this.flag) {
                    ((View) reference.get()).postOnAnimation((DispatchRunnable) this.callback);
                    this.flag = true;
                }
                break;
            }
        }
    }

    @Override
    public void onPageChanged(int pendingTask, int session, boolean fromSerial) {
        String lastPart;
        int logLevel = AppConstants.logLevel;
        int pendingPage = this.position;
        String pageId = (String) this.callback;

        // A pending request is matched only on session 1, for the same element and with a page id
        // present.
        if (session == 1 && pendingPage != -1 && pendingPage == pendingTask && pageId != null) {
            String[] decodePageIdParts = pageId.split("/");
            if (decodePageIdParts.length > 2) {
                // Example: "x/y/ab/abcdefg" splits into 4 parts. Part 2 is "ab" (length 2 > 1) and
                // the last part is "abcdefg" (length 7 > 6), so a retry is posted after 300 ms.
                int partIndex = decodePageIdParts.length > 2 ? 2 : 3;
                String secondPart = decodePageIdParts[partIndex];
                lastPart = decodePageIdParts[decodePageIdParts.length - 1];
                if (secondPart.length() > 1 && lastPart.length() > 6) {
                    new Handler().postDelayed(new DispatchTask(pendingTask, 13, this), 300L);
                    // Returns before relayout and page-code reporting and keeps the pending
                    // request for the delayed task.
                    return;
                }
            }
            // Any other matched request is cleared, so it is consumed only once.
            this.position = -1;
            this.callback = null;
        }
        boolean relayoutPending = this.flag;
        BookRenderController2 bookRenderController2 = (BookRenderController2) this.owner;
        // Relayout runs for a pending flag or a serial change, and either way clears the flag.
        if (relayoutPending || fromSerial) {
            BookRenderController2.relayout(bookRenderController2, pendingTask, session);
            this.flag = false;
        }
        if (bookRenderController2.callback != null) {
            int code = bookRenderController2.engineHost.getOverallPageIndex(pendingTask, session);
            // Exceptions from the page-code callback are swallowed, so the cursor update below
            // still runs.
            try {
                bookRenderController2.callback.onPageCode(code, pendingTask, session);
            } catch (Exception e) {
                e.getMessage();
                int errorLogLevel = AppConstants.logLevel;
            }
        }
        if (fromSerial) {
            RenderHelper renderHelper = bookRenderController2.pageCursor;
            renderHelper.chapterIndex = pendingTask;
            renderHelper.pageIndex = session;
        }
    }

    /**
     * Kind 1 only. Callback must already hold a MessengerIpcClient array, and position (0 from the
     * constructor) must be within it.
     */
    public void onImageInfo(MessengerIpcClient imageInfo) {
        ImageViewerDialog imageViewerDialog = (ImageViewerDialog) this.owner;
        imageViewerDialog.imageInfo = imageInfo;
        MessengerIpcClient imageInfo2 = ((MessengerIpcClient[]) this.callback)[this.position];
        // The request's executor is passed first and its context second.
        imageViewerDialog.showImage((String) imageInfo2.executor, (String) imageInfo2.context);
    }

    @Override
    public void reset() {
        this.flag = false;
    }

    @Override
    public void onFinished() {
        if (((BookRenderController2) this.owner).callback != null) {
            int logLevel = AppConstants.logLevel;
        }
    }

    @Override
    public void onPageShown(int pendingTask, int session) {
        BookRenderController2 bookRenderController2 = (BookRenderController2) this.owner;
        View view = bookRenderController2.glView;
        // When the view exists but is not shown, a check is posted after one second.
        if (view != null && !view.isShown()) {
            bookRenderController2.delayHandler.postDelayed(new PageCountRunnable(24, this), 1000L);
        }
        Runnable runnable = bookRenderController2.pendingAction;
        if (runnable != null) {
            // pendingAction is not cleared here, so it is posted again on every page shown while
            // it is set.
            bookRenderController2.container.postDelayed(runnable, 100L);
        }
        PendingSelection pendingSelection = bookRenderController2.callback;
        if (pendingSelection != null) {
            pendingSelection.onPageDisplayed(pendingTask, session);
        }
        int logLevel = AppConstants.logLevel;
        // A render task is posted only when none is running.
        if (!bookRenderController2.rendering) {
            bookRenderController2.postHandler.post(new RenderTask(bookRenderController2, 1));
        }
        // Sessions -200 and -1 skip relayout and leave the flag set for a later call.
        if (this.flag && session != -200 && session != -1) {
            BookRenderController2.relayout(bookRenderController2, pendingTask, session);
            this.flag = false;
        }
        HighlightCallback highlightCallback = bookRenderController2.highlightCallback;
        if (highlightCallback != null) {
            highlightCallback.run();
            // The highlight callback runs once and is then cleared.
            bookRenderController2.highlightCallback = null;
        }
    }

    @Override
    public void onPageMoved(int pendingTask, int pageIndex, MetaPath path) {
        path.toString();
        int logLevel = AppConstants.logLevel;
        BookRenderController2 bookRenderController2 = (BookRenderController2) this.owner;
        if (bookRenderController2.callback != null) {
            int code = bookRenderController2.engineHost.getOverallPageIndex(pendingTask, pageIndex);
            try {
                bookRenderController2.callback.onPageCode(code, pendingTask, pageIndex);
            } catch (Exception e) {
                e.getMessage();
                int errorLogLevel = AppConstants.logLevel;
            }
        }
        // The page code is reported for any path, but the cursor moves only for a valid one.
        if (path.isValid()) {
            RenderHelper renderHelper = bookRenderController2.pageCursor;
            renderHelper.chapterIndex = pendingTask;
            renderHelper.pageIndex = pageIndex;
        }
    }

    @Override
    public void onPageRequested(int elementIndex, String pageId, String text) {
        // Stored for matching in onPageChanged.
        this.position = elementIndex;
        this.callback = pageId;
    }

    @Override
    public void onHtmlLoaded(String html) {
        ChapterAdapter chapterAdapter = (ChapterAdapter) this.owner;
        try {
            int logLevel = AppConstants.logLevel;
            ((ReaderSession) this.callback).webView.loadHtml(html);
            ReaderEventHandler readerEventHandler = chapterAdapter.chapterLoader;
            // The web view is loaded regardless. Read-aloud sentences are built from the HTML only while on,
            // and the loadHtml flag was set. Any exception from either step is swallowed.
            if (readerEventHandler == null || !readerEventHandler.isReady() || !this.flag) {
                return;
            }
            chapterAdapter.chapterLoader.buildTtsSentences(this.position, html);
        } catch (Exception e) {
        }
    }

    @Override
    public void onMessage(String message) {
        int logLevel = AppConstants.logLevel;
    }
}
