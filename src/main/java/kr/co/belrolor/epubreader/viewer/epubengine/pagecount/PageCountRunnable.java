/*
 * Runs one of many small deferred actions, chosen by an integer kind, and each kind reads its own
 * type of object from payload, so one Runnable class can be posted to handlers, queued on a
 * renderer or started on a thread. Several kinds chain into each other. Kind 20 builds a kind-19
 * task that resets the page scroller, kind 4 posts a kind-3 task that hides the image viewer's
 * progress bar, and the default kind starts a DispatchTask for the next page until the page
 * table's count is reached. Kinds 0 and 1 drive page counting through PageCounter. Several kinds
 * catch and drop exceptions, so a failure there just ends that action.
 */
package kr.co.belrolor.epubreader.viewer.epubengine.pagecount;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.os.Handler;
import android.support.v4.media.session.q;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.Toolbar;
import androidx.biometric.FingerprintDialogFragment;
import androidx.biometric.R;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.perf.metrics.AppStartTrace;

import java.io.IOException;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import kr.co.belrolor.epubreader.definition.FontStyle;
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity;

import app.reader.anim.PageAnimator;
import bridge.WebBridge;
import app.sheet.DeferredAction;
import app.sheet.ReaderCallback;
import chapter.ChapterCallback;
import app.background.AppConstants;
import app.tts.cursor.TtsCursor;
import search.DictionaryView;
import app.reader.PageController;
import app.reader.ScrollTask;
import app.reader.page.BookView;
import app.perf.net.MultiTypeHolder;
import app.render2.RenderHolder;
import app.imageviewer.ImageViewerDialog;
import app.dispatch.HighlightCallback;
import app.render3.ResourceHolder;
import messaging.ipc.MessengerIpcClient;
import pagerender.PageRenderTask;
import app.paint.PagePainter;
import paint.PaintHost;
import paint.PaintTask;
import app.background.AppPrefs;
import app.background.CommonUtils;
import app.reader.render.PageRenderManager;
import app.bridge.JsBridge;
import app.reader.page.SwipeState;
import epub.render.BookRenderController;
import epub.render.BookRenderController2;
import epub.render.OffsetTable;
import epub.render.PageCountListener;
import epub.render.PageTouchNavigator;
import epub.render.RenderTask;
import cache.PageCache;
import app.task2.DispatchTask;
import app.task2.PooledBuffer;

public final class PageCountRunnable
implements Runnable {
    /**
     * Kind-specific argument that run() casts to the type its taskType expects, so a mismatched
     * pair fails with ClassCastException, or is silently dropped in the kinds that catch
     * Exception.
     */
    public final Object payload;
    /**
     * Picks the branch of run(). Values with no case label, such as 5 or 14, fall to the default
     * branch, which treats payload as a PooledBuffer.
     */
    public final int taskType;

    public PageCountRunnable(int taskType, Object payload) {
        this.taskType = taskType;
        this.payload = payload;
    }

    /**
     * Builds a kind-1 task whose payload is the holder, the same as new PageCountRunnable(1,
     * readerStateHolder).
     */
    public PageCountRunnable(ReaderStateHolder readerStateHolder, int pageIndex, int pageCount) {
        this.taskType = 1;
        this.payload = readerStateHolder;
    }

    @Override
    public final void run() {
        Object object = this.payload;
        switch (this.taskType) {
            default: {
                // The buffer carries the PaintHost in data, and its size is treated as the last
                // handled page, so the candidate page is size + 1.
                PooledBuffer buffer = (PooledBuffer) object;
                try {
                    int pageCount = ((PaintHost) buffer.data).painter.pageTable.getPageCount();
                    int value = AppConstants.value;
                    int next = buffer.size + 1;
                    // Example: with 10 pages and size 9, next is 10, so the chain stops and a
                    // kind-1 PaintTask is posted on the painter's handler, but only if a paint is
                    // pending. With size 3, a new thread is started for index 4.
                    if (next >= pageCount) {
                        PagePainter painter = ((PaintHost) buffer.data).painter;
                        if (painter.pendingPaint != null) {
                            painter.handler.post(new PaintTask(painter, 1));
                        }
                    } else {
                        new Thread(new DispatchTask(next, 16, this)).start();
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            // Runs the navigator's pending highlight callback at most once. The field is cleared
            // afterwards whether or not one was set, so posting this task again does nothing until
            // a new callback is stored.
            case 25: {
                int value = AppConstants.value;
                MessengerIpcClient client = (MessengerIpcClient) object;
                HighlightCallback pending = ((PageTouchNavigator) client.requestQueue).highlightCallback;
                if (pending != null) {
                    pending.run();
                }
                ((PageTouchNavigator) client.requestQueue).highlightCallback = null;
                return;
            }
            case 24: {
                // Shows the GL view (0 is View.VISIBLE) and places its surface on top of the
                // window. The view is reached through the controller that owns the ReaderCallback.
                RenderHolder holder = (RenderHolder) ((BookRenderController2) ((ReaderCallback) object).owner).glController.holder;
                holder.glView.setVisibility(0);
                holder.glView.setZOrderOnTop(true);
                return;
            }
            case 23: {
                // Hands the scroll task's FontStyle payload and start coordinates to the engine
                // host's k. pendingAction is cleared only after k returns, so if k throws it stays
                // set.
                ScrollTask scrollTask = (ScrollTask) object;
                BookRenderController2 bookRenderController2 = (BookRenderController2) scrollTask.target;
                q engineHost = bookRenderController2.engineHost;
                int startX = scrollTask.startX;
                int startY = scrollTask.startY;
                engineHost.k((FontStyle) scrollTask.payload, startX, startY);
                bookRenderController2.pendingAction = null;
                return;
            }
            case 22: {
                try {
                    // Redraws the page view currently shown. A null manager skips the redraw, and
                    // any exception along the chain of casts is ignored.
                    PageRenderManager manager = ((PageController) ((PageCountListener) object).owner.engineHost.w0).bookAdapterState;
                    if (manager != null) {
                        manager.currentPageView().invalidate();
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 21: {
                try {
                    // Replaces the renderer's gesture detector with one built on the activity,
                    // using the gesture handler's page view as the listener for detected gestures.
                    BookRenderController2 controller = (BookRenderController2) ((OffsetTable) object).channel;
                    BookView renderer = controller.renderThread;
                    ReadONBookRenderActivity activity = controller.activity;
                    renderer.gestureDetector = new GestureDetector(activity, renderer.gestureHandler.pageView);
                } catch (Exception ignored) {
                }
                return;
            }
            case 20: {
                // Schedules a kind-19 reset on the renderer. While owner has no renderer yet, this
                // task and the reset are handed to a DeferredAction posted 1000 ms later instead.
                BookRenderController2 owner = ((RenderTask) object).owner;
                try {
                    Objects.toString(owner.renderThread);
                    int value = AppConstants.value;
                    // The reset's payload is this task, so kind 19 reaches the RenderTask through
                    // parent.payload.
                    PageCountRunnable resizeTask = new PageCountRunnable(19, this);
                    BookView renderer = owner.renderThread;
                    if (renderer == null) {
                        owner.postHandler.postDelayed(new DeferredAction(this, resizeTask), 1000L);
                    } else {
                        renderer.enqueue(resizeTask);
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 19: {
                PageCountRunnable parent = (PageCountRunnable) object;
                try {
                    // A GL call is made first, and if it throws, the branch returns before any
                    // renderer state is touched.
                    GLES20.glViewport(0, 0, 1, 1);
                } catch (Exception exception) {
                    return;
                }
                RenderTask renderTask = (RenderTask) parent.payload;
                try {
                    // The right pager's page and offset become the scroll target passed to
                    // scrollTo, and the velocity is zeroed so no fling continues from the old
                    // position.
                    int width = renderTask.owner.rightPager.getPage();
                    int height = renderTask.owner.rightPager.getOffset();
                    int value = AppConstants.value;
                    BookView renderer = renderTask.owner.renderThread;
                    PageCache frameLock = renderer.pageCache;
                    // Size and frame state change under frameLock so the renderer never sees a
                    // half-updated page. The page loader is scheduled only after the update closes.
                    frameLock.beginUpdate();
                    renderer.currentPage = 0;
                    PageAnimator animator = renderer.pageAnimator;
                    animator.scroller.scrollTo(width, height);
                    animator.scroller.velocity = 0;
                    animator.pending = true;
                    frameLock.endUpdate();
                    MultiTypeHolder.processQueue(renderer.pageLoader);
                    // The GL thread is started with 3.0F only after the loader queue is processed.
                    // The controller's flipAnimation is then copied into zooming and touching is
                    // cleared.
                    renderTask.owner.renderThread.glThread.start(3.0F);
                    BookRenderController2 owner = renderTask.owner;
                    BookView current = owner.renderThread;
                    current.zooming = owner.flipAnimation;
                    current.touching = false;
                } catch (Exception ignored) {
                }
                return;
            }
            case 18: {
                try {
                    // Posts a kind-1 RenderTask only while the engine is not rendering, so a
                    // trigger that arrives while rendering is true posts nothing.
                    BookRenderController2 engine = ((BookRenderController) object).engine;
                    engine.getClass();
                    int value = AppConstants.value;
                    if (!engine.rendering) {
                        engine.postHandler.post(new RenderTask(engine, 1));
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 17: {
                throw null;
            }
            case 13: {
                // Clicks the text field's end icon as if it were tapped, then jumps its drawables
                // to their current state so no press animation plays. A layout with no end icon
                // view throws NullPointerException here.
                View endIconView = ((TextInputLayout) object).findViewById(com.google.android.material.R.id.text_input_end_icon);
                endIconView.performClick();
                endIconView.jumpDrawablesToCurrentState();
                return;
            }
            case 12: {
                ((JsBridge) object).webView.invalidate();
                return;
            }
            case 11: {
                // Consumer loop that never returns, so it must run on a thread of its own. take()
                // blocks until a PageRenderTask arrives, and an InterruptedException only restarts
                // the outer loop.
                ChapterCallback chapterCallback = (ChapterCallback) object;
                while (true) {
                    try {
                        while (true) {
                            PageRenderTask task = (PageRenderTask) ((LinkedBlockingQueue) chapterCallback.pageSource).take();
                            task.getClass();
                            int value = AppConstants.value;
                            // skip rendering while the queue is backed up
                            if (((LinkedBlockingQueue) chapterCallback.pageSource).size() >= 4) {
                                continue;
                            }
                            task.execute();
                        }
                    } catch (InterruptedException ignored) {
                    }
                }
            }
            case 7: {
                ((Toolbar) object).showOverflowMenu();
                return;
            }
            case 4: {
                // Loads the image list for the dialog's current index and stores it in that slot's
                // ReaderCallback with flag set. It then advances the entry's position toward the
                // image that matches the dialog's selection.
                ImageViewerDialog dialog = (ImageViewerDialog) object;
                MessengerIpcClient[] images = dialog.parseImages(dialog.loadTask.index);
                ResourceHolder loadTask = dialog.loadTask;
                int slot = loadTask.index;
                ReaderCallback entry = ((ReaderCallback[]) loadTask.primary)[slot];
                entry.flag = true;
                entry.callback = images;
                MessengerIpcClient selection = dialog.imageInfo;
                String name = (String) selection.executor;
                String keyword = (String) selection.requestQueue;
                if (images != null) {
                    int i = 0;
                    while (true) {
                        MessengerIpcClient[] entries = (MessengerIpcClient[]) entry.callback;
                        // Stops at the first entry whose executor equals name. When a keyword is
                        // set, the lowercased keyword must also contain the entry's requestQueue,
                        // so keyword "ch2/Fig.png" matches an entry "fig.png". Each entry that
                        // does not match adds one to position, so with no match position grows by
                        // the array length.
                        if (i >= entries.length || keyword == null && name.equals((String) entries[i].executor)
                                || keyword != null && keyword.toLowerCase()
                                        .contains(((String) ((MessengerIpcClient[]) entry.callback)[i].requestQueue).toLowerCase())
                                        && name.equals((String) ((MessengerIpcClient[]) entry.callback)[i].executor)) {
                            break;
                        }
                        entry.position++;
                        i++;
                    }
                }
                int value = AppConstants.value;
                // Hiding the progress bar is posted on the dialog's handler as a kind-3 task that
                // carries this task, because kind 3 reads the dialog from its payload's payload.
                // With no handler, the bar stays visible.
                Handler handler = dialog.handler;
                if (handler != null) {
                    handler.post(new PageCountRunnable(3, this));
                }
                return;
            }
            case 3: {
                ((ImageViewerDialog) ((PageCountRunnable) object).payload).progressBar.setVisibility(8);
                return;
            }
            case 2: {
                DictionaryView dictionaryView = (DictionaryView) object;
                try {
                    dictionaryView.getClass();
                    Context appContext = AppPrefs.appContext;
                    int selected = CommonUtils.getInt("viewer_dic_select");
                    // A stored 0 and any exception both select 2.
                    int select = selected == 0 ? 2 : selected;
                    dictionaryView.radioGroup.setSelect(select, true);
                } catch (Exception exception) {
                    dictionaryView.getClass();
                    dictionaryView.radioGroup.setSelect(2, true);
                }
                return;
            }
            case 1: {
                // Passes the chapter and count held in the counter's cursor, together with the
                // stopped flag, to the page listener, then sets the chapter to -1.
                ReaderStateHolder readerStateHolder = (ReaderStateHolder) object;
                PageCounter pageCounter = (PageCounter) readerStateHolder.secondary;
                TtsCursor currentPage = pageCounter.currentPage;
                int sentenceIndex = currentPage.count;
                int value = AppConstants.value;
                // Reports counted on other threads can post this task again before its first run
                // answers the place (chapter -1 then): a repeat would put the list at row 0.
                if (currentPage.chapterIndex == -1) {
                    return;
                }
                pageCounter.webViewFactory.onPageSelected(currentPage.chapterIndex, sentenceIndex, null, pageCounter.stopped);
                ((PageCounter) readerStateHolder.secondary).currentPage.chapterIndex = -1;
                return;
            }
            case 0: {
                try {
                    // Counts one page on the calling thread, unless the counter is already marked
                    // loaded. Failures are dropped, so this task does not retry the page.
                    DispatchTask dispatchTask = (DispatchTask) object;
                    PageCounter pageCounter = (PageCounter) dispatchTask.target;
                    int index = dispatchTask.arg;
                    if (!pageCounter.loaded) {
                        pageCounter.countPage(index, false);
                    }
                } catch (Exception exception) {
                    exception.getMessage();
                    int value = AppConstants.value;
                }
                return;
            }
        }
    }
}
