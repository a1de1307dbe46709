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

import androidx.appcompat.widget.SearchView$SearchAutoComplete;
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

import animation.PageAnimator;
import bridge.WebBridge;
import app.sheet.DeferredAction;
import app.sheet.ReaderCallback;
import chapter.ChapterCallback;
import app.background.AppConstants;
import app.tts.cursor.TtsCursor;
import search.DictionaryView;
import app.reader.PageController;
import app.reader.ScrollTask;
import event.ViewerEvent;
import glrender.PageRenderer;
import glutil.GlUtils;
import app.render2.RenderHolder;
import app.imageviewer.ImageViewerDialog;
import app.dispatch.HighlightCallback;
import app.render3.ResourceHolder;
import logger.DebugLogger;
import messaging.ipc.MessengerIpcClient;
import pagerender.PageRenderTask;
import app.paint.PagePainter;
import paint.PaintHost;
import paint.PaintTask;
import popup.ListItemBaseBinding;
import app.background.AppPrefs;
import app.background.CommonUtils;
import app.reader.render.PageRenderManager;
import app.bridge.JsBridge;
import recycler.ItemTouchHelper;
import recycler.LayoutManagerBase;
import app.reader.page.SwipeState;
import epub.render.BookRenderController;
import epub.render.BookRenderController2;
import epub.render.OffsetTable;
import epub.render.PageCountListener;
import epub.render.PageTouchNavigator;
import epub.render.RenderTask;
import rpc.ProxyCallback;
import sync.FrameLock;
import task.BookViewer;
import task.TaskRunner;
import task.TokenHolder;
import app.task2.DispatchTask;
import app.task2.PooledBuffer;

/**
 * Runs one of many small tasks, chosen by taskType, on whatever thread or handler runs it. The
 * payload is cast to a different type in each case, so the taskType and payload passed in must
 * belong together or run() throws ClassCastException.
 */
public final class PageCountRunnable
implements Runnable {
    public final Object payload;
    public final int taskType;

    public PageCountRunnable(int taskType, Object payload) {
        this.taskType = taskType;
        this.payload = payload;
    }

    public PageCountRunnable(TokenHolder tokenHolder, PooledBuffer buffer) {
        this.taskType = 17;
        this.payload = buffer;
    }

    /**
     * Only readerStateHolder is kept; the task runs case 1.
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
                // Any taskType without its own case lands here. The next page index is buffer.size
                // + 1. For example, with 5 pages, size 3 gives next 4 and starts another step,
                // while size 4 gives next 5 and ends the chain.
                PooledBuffer buffer = (PooledBuffer) object;
                try {
                    int pageCount = ((PaintHost) buffer.data).painter.pageTable.count();
                    int value = AppConstants.value;
                    int next = buffer.size + 1;
                    // Past the last page a paint is posted, but only if one is pending. Otherwise
                    // each step starts a fresh thread for the next index.
                    if (next >= pageCount) {
                        PagePainter painter = ((PaintHost) buffer.data).painter;
                        if (painter.pendingPaint != null) {
                            painter.paintHandler.post(new PaintTask(painter, 1));
                        }
                    } else {
                        new Thread(new DispatchTask(next, 16, this)).start();
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 28: {
                ((StaggeredGridLayoutManager) object).I0();
                return;
            }
            case 27: {
                ItemTouchHelper touchHelper = (ItemTouchHelper) object;
                if (touchHelper.selected != null) {
                    long currentTimeMillis = System.currentTimeMillis();
                    long lastScrollTime = touchHelper.lastScrollTime;
                    // lastScrollTime holds Long.MIN_VALUE while no auto-scroll is running, so the
                    // first step reports a duration of 0.
                    long scrollDuration = lastScrollTime == Long.MIN_VALUE ? 0L : currentTimeMillis - lastScrollTime;
                    LayoutManagerBase layoutManager = touchHelper.recyclerView.getLayoutManager();
                    // The Rect is created once and reused on every frame, so no new object is made
                    // per frame.
                    if (touchHelper.tmpRect == null) {
                        touchHelper.tmpRect = new Rect();
                    }
                    View view = touchHelper.selected.itemView;
                    Rect rect = touchHelper.tmpRect;
                    RecyclerView recyclerView = layoutManager.recyclerView;
                    if (recyclerView == null) {
                        rect.set(0, 0, 0, 0);
                    } else {
                        rect.set(recyclerView.O(view));
                    }

                    int horizScrollDist;
                    if (layoutManager.canScrollHorizontally()) {
                        int curLeft = (int) (touchHelper.startLeft + touchHelper.dX);
                        horizScrollDist = curLeft - touchHelper.tmpRect.left - touchHelper.recyclerView.getPaddingLeft();
                        float dX = touchHelper.dX;
                        // Dragging left scrolls only when the item's left edge has moved past the
                        // left padding, giving a negative distance. Dragging right scrolls by how
                        // far the item overshoots the right edge.
                        if (!(dX < 0.0F) || horizScrollDist >= 0) {
                            if (!(dX > 0.0F)) {
                                horizScrollDist = 0;
                            } else {
                                // For example, with an item width of 100, curLeft of 250,
                                // rect.right of 0 and a view width of 320 with no padding, the
                                // distance is 30.
                                horizScrollDist = touchHelper.selected.itemView.getWidth() + curLeft + touchHelper.tmpRect.right
                                        - (touchHelper.recyclerView.getWidth() - touchHelper.recyclerView.getPaddingRight());
                                if (horizScrollDist <= 0) {
                                    horizScrollDist = 0;
                                }
                            }
                        }
                    } else {
                        horizScrollDist = 0;
                    }

                    int vertScrollDist = 0;
                    if (layoutManager.canScrollVertically()) {
                        int curTop = (int) (touchHelper.startTop + touchHelper.dY);
                        int topDiff = curTop - touchHelper.tmpRect.top - touchHelper.recyclerView.getPaddingTop();
                        float dY = touchHelper.dY;
                        // The vertical axis mirrors the horizontal one: a negative distance past
                        // the top padding, or a positive overshoot past the bottom.
                        if (!(dY < 0.0F) || topDiff >= 0) {
                            if (dY > 0.0F) {
                                topDiff = touchHelper.selected.itemView.getHeight() + curTop + touchHelper.tmpRect.bottom
                                        - (touchHelper.recyclerView.getHeight() - touchHelper.recyclerView.getPaddingBottom());
                                if (topDiff > 0) {
                                    vertScrollDist = topDiff;
                                }
                            }
                        } else {
                            vertScrollDist = topDiff;
                        }
                    }

                    if (horizScrollDist != 0) {
                        RecyclerView target = touchHelper.recyclerView;
                        int width = touchHelper.selected.itemView.getWidth();
                        touchHelper.recyclerView.getWidth();
                        // The raw overshoot is eased by the callback, using the time spent
                        // scrolling so far.
                        horizScrollDist = touchHelper.callback.interpolateOutOfRange(target, width, horizScrollDist, scrollDuration);
                    }

                    if (vertScrollDist != 0) {
                        RecyclerView target = touchHelper.recyclerView;
                        int height = touchHelper.selected.itemView.getHeight();
                        touchHelper.recyclerView.getHeight();
                        vertScrollDist = touchHelper.callback.interpolateOutOfRange(target, height, vertScrollDist, scrollDuration);
                    }

                    if (horizScrollDist == 0 && vertScrollDist == 0) {
                        // Resetting the time here means the next auto-scroll measures its duration
                        // from zero again.
                        touchHelper.lastScrollTime = Long.MIN_VALUE;
                    } else {
                        if (touchHelper.lastScrollTime == Long.MIN_VALUE) {
                            touchHelper.lastScrollTime = currentTimeMillis;
                        }

                        touchHelper.recyclerView.scrollBy(horizScrollDist, vertScrollDist);

                        RecyclerView.ViewHolder selected = touchHelper.selected;
                        if (selected != null) {
                            touchHelper.notifyScrolled(selected);
                        }

                        // Drops the queued scrollRunnable, then posts this runnable for the next
                        // animation frame, so scrolling repeats every frame until both distances
                        // are 0.
                        touchHelper.recyclerView.removeCallbacks(touchHelper.scrollRunnable);
                        View scrollingView = touchHelper.recyclerView;
                        WeakHashMap viewMap = androidx.core.view.Y_2.a;
                        scrollingView.postOnAnimation(this);
                    }
                }

                return;
            }
            case 26: {
                SwipeState swipeState = (SwipeState) object;
                int phase = swipeState.phase;
                ValueAnimator animator = swipeState.animator;
                // Phase 1 cancels the running animation first. Phase 2 goes straight on. Any other
                // phase leaves the animator alone.
                if (phase != 1) {
                    if (phase != 2) {
                        return;
                    }
                } else {
                    animator.cancel();
                }
                swipeState.phase = 3;
                // Animates from the current value back to 0 over 500 ms. The cast requires that
                // the animator was set up with float values.
                animator.setFloatValues((Float) animator.getAnimatedValue(), 0.0F);
                animator.setDuration(500);
                animator.start();
                return;
            }
            case 25: {
                int value = AppConstants.value;
                MessengerIpcClient client = (MessengerIpcClient) object;
                HighlightCallback pending = ((PageTouchNavigator) client.requestQueue).highlightCallback;
                // The pending callback runs at most once, because it is cleared right after.
                if (pending != null) {
                    pending.run();
                }
                ((PageTouchNavigator) client.requestQueue).highlightCallback = null;
                return;
            }
            case 24: {
                RenderHolder holder = (RenderHolder) ((BookRenderController2) ((ReaderCallback) object).owner).glController.surfaceHolder;
                holder.glView.setVisibility(0);
                holder.glView.setZOrderOnTop(true);
                return;
            }
            case 23: {
                ScrollTask scrollTask = (ScrollTask) object;
                BookRenderController2 bookRenderController2 = (BookRenderController2) scrollTask.target;
                q engineHost = bookRenderController2.engineHost;
                int startX = scrollTask.startX;
                int startY = scrollTask.startY;
                // Applies the stored font style at the saved start position, then clears
                // pendingAction so it is not applied twice.
                engineHost.k((FontStyle) scrollTask.payload, startX, startY);
                bookRenderController2.pendingAction = null;
                return;
            }
            case 22: {
                try {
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
                    BookRenderController2 controller = (BookRenderController2) ((OffsetTable) object).channel;
                    PageRenderer renderer = controller.renderThread;
                    ReadONBookRenderActivity activity = controller.activity;
                    renderer.gestureDetector = new GestureDetector(activity, renderer.touchHandler.gestureListener);
                } catch (Exception ignored) {
                }
                return;
            }
            case 20: {
                BookRenderController2 owner = ((RenderTask) object).owner;
                try {
                    Objects.toString(owner.renderThread);
                    int value = AppConstants.value;
                    // The resize work goes through a case 19 task that wraps this one, so it can
                    // reach this task's RenderTask payload.
                    PageCountRunnable resizeTask = new PageCountRunnable(19, this);
                    PageRenderer renderer = owner.renderThread;
                    // If the render thread does not exist yet, the whole step is retried after
                    // 1000 ms instead of being dropped.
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
                    // If this GL call throws, the resize is skipped completely.
                    GLES20.glViewport(0, 0, 1, 1);
                } catch (Exception exception) {
                    return;
                }
                RenderTask renderTask = (RenderTask) parent.payload;
                try {
                    int width = renderTask.owner.rightPager.getViewWidth();
                    int height = renderTask.owner.rightPager.getViewHeight();
                    int value = AppConstants.value;
                    PageRenderer renderer = renderTask.owner.renderThread;
                    FrameLock frameLock = renderer.frameLock;
                    // Size and frame state change under frameLock so the renderer never sees a
                    // half-updated page. The textures are released only after the unlock.
                    frameLock.lock();
                    renderer.frameIndex = 0;
                    PageAnimator animator = renderer.animator;
                    animator.page.setSize(width, height);
                    animator.page.offset = 0;
                    animator.resized = true;
                    frameLock.unlock();
                    GlUtils.release(renderer.pageTextures);
                    renderTask.owner.renderThread.projection.setDepth(3.0F);
                    BookRenderController2 owner = renderTask.owner;
                    PageRenderer current = owner.renderThread;
                    current.viewMode = owner.viewMode;
                    current.animating = false;
                } catch (Exception ignored) {
                }
                return;
            }
            case 18: {
                try {
                    BookRenderController2 engine = ((BookRenderController) object).engine;
                    engine.getClass();
                    int value = AppConstants.value;
                    // A new render is posted only when none is running, which avoids two renders
                    // overlapping.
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
            case 16: {
                ((BookViewer) object).dispatcher.send(new ViewerEvent(4, null, null));
                return;
            }
            case 15: {
                DebugLogger logger = ((TaskRunner) ((WebBridge) object).bridgeOwner).logger;
                logger.log(logger.getClass().getName().concat(" disconnecting because it was signed out."));
                return;
            }
            case 14: {
                ((TaskRunner) object).processQueue();
                return;
            }
            case 13: {
                View endIconView = ((TextInputLayout) object).x0.B0;
                endIconView.performClick();
                // Jumping the drawables skips the state-change animation that the click would
                // otherwise start.
                endIconView.jumpDrawablesToCurrentState();
                return;
            }
            case 12: {
                ((JsBridge) object).webView.invalidate();
                return;
            }
            case 11: {
                ChapterCallback chapterCallback = (ChapterCallback) object;
                // This worker never returns. An interrupt is swallowed and the loop starts again,
                // so interrupting the thread does not stop it.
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
            case 10: {
                IOException timeout = new IOException("TIMEOUT");
                // The warning is logged only when the callback accepts the timeout.
                if (((ProxyCallback) object).handleTimeout(timeout)) {
                    Log.w("Rpc", "No response");
                }
                return;
            }
            case 9: {
                FingerprintDialogFragment fragment = (FingerprintDialogFragment) object;
                Context context = fragment.getContext();
                // Without a context the dialog keeps its current state.
                if (context == null) {
                    Log.w("FingerprintFragment", "Not resetting the dialog. Context is null.");
                } else {
                    fragment.x0.d(1);
                    fragment.x0.c(context.getString(R.string.fingerprint_dialog_touch_sensor));
                }
                return;
            }
            case 8: {
                AppStartTrace trace = (AppStartTrace) object;
                if (trace.D0 == null) {
                    trace.M0 = true;
                }
                return;
            }
            case 7: {
                ((Toolbar) object).u();
                return;
            }
            case 6: {
                SearchView$SearchAutoComplete complete = (SearchView$SearchAutoComplete) object;
                // The keyboard is requested only once per set flag, because A0 is cleared after
                // the request.
                if (complete.A0) {
                    ((InputMethodManager) complete.getContext().getSystemService("input_method"))
                            .showSoftInput(complete, 0);
                    complete.A0 = false;
                }
                return;
            }
            case 5: {
                ListItemBaseBinding item = (ListItemBaseBinding) object;
                // The pending item is cleared before the refresh so the drawable state no longer
                // reflects it.
                item.pendingItem = null;
                item.drawableStateChanged();
                return;
            }
            case 4: {
                ImageViewerDialog dialog = (ImageViewerDialog) object;
                MessengerIpcClient[] images = dialog.parseImages(dialog.loadTask.index);
                ResourceHolder loadTask = dialog.loadTask;
                int slot = loadTask.index;
                ReaderCallback entry = ((ReaderCallback[]) loadTask.primary)[slot];
                entry.flag = true;
                entry.callback = images;
                MessengerIpcClient selection = dialog.selection;
                String name = (String) selection.executor;
                String keyword = (String) selection.requestQueue;
                // matchIndex counts up from its current value, not from 0. It stops at the first
                // entry whose name matches and, when keyword is set, whose text is contained in
                // keyword. If nothing matches it ends at the array length. When images is null it
                // is left unchanged.
                if (images != null) {
                    int i = 0;
                    while (true) {
                        MessengerIpcClient[] entries = (MessengerIpcClient[]) entry.callback;
                        if (i >= entries.length || keyword == null && name.equals((String) entries[i].executor)
                                || keyword != null && keyword.toLowerCase()
                                        .contains(((String) ((MessengerIpcClient[]) entry.callback)[i].requestQueue).toLowerCase())
                                        && name.equals((String) ((MessengerIpcClient[]) entry.callback)[i].executor)) {
                            break;
                        }
                        entry.matchIndex++;
                        i++;
                    }
                }
                int value = AppConstants.value;
                Handler handler = dialog.handler;
                if (handler != null) {
                    // Hiding the progress bar goes through the dialog's handler as a case 3 task.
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
                    // A stored value of 0 falls back to selection 2. Any failure while reading
                    // also selects 2.
                    int select = selected == 0 ? 2 : selected;
                    dictionaryView.radioGroup.setSelect(select, true);
                } catch (Exception exception) {
                    dictionaryView.getClass();
                    dictionaryView.radioGroup.setSelect(2, true);
                }
                return;
            }
            case 1: {
                ReaderStateHolder readerStateHolder = (ReaderStateHolder) object;
                PageCounter pageCounter = (PageCounter) readerStateHolder.secondary;
                TtsCursor currentPage = pageCounter.currentPage;
                int sentenceIndex = currentPage.sentenceIndex;
                int value = AppConstants.value;
                pageCounter.webViewFactory.onPageSelected(currentPage.chapterIndex, sentenceIndex, null, pageCounter.stopped);
                ((PageCounter) readerStateHolder.secondary).currentPage.chapterIndex = -1;
                return;
            }
            case 0: {
                try {
                    DispatchTask dispatchTask = (DispatchTask) object;
                    PageCounter pageCounter = (PageCounter) dispatchTask.target;
                    int index = dispatchTask.arg;
                    // Once counting has loaded, further count requests are ignored. Errors are
                    // swallowed, and the step ends without retrying.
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
