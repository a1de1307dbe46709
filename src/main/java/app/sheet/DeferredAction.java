package app.sheet;

import android.graphics.Typeface;
import android.support.v4.media.session.q;
import android.view.View;
import android.widget.TextView;

import page.PageEventSink;
import app.reader.PageController;
import app.reader.PageTaskRunnable;
import app.reader.render.ChapterWebListener;
import app.reader.render.ChapterWebView;
import app.reader.render.MetaPath;

import com.google.android.gms.measurement.internal.z_2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import epub.render.BookRenderController2;
import epub.render.PageTouchNavigator;
import epub.render.RenderTask;
import app.reader.page.BookView;

import kr.co.belrolor.epubreader.definition.BookDefinition;
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCountCallback;
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCountHost;
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCountRunnable;

import messaging.ipc.MessengerIpcClient;

/**
 * Deferred action whose behaviour is selected by {@code kind}:
 * <ul>
 *   <li>0 — starts settling the {@code BottomSheetBehavior} in {@link #source} on the view in
 *       {@link #target} towards the state in {@link #index}</li>
 *   <li>1 — hands the definition in {@link #target} to the worker of the page-count host</li>
 *   <li>2 — applies the typeface in {@link #source} with the style in {@link #index} to the
 *       text view in {@link #target}</li>
 *   <li>3 — reports the current chapter of the web view in {@link #target} and the page in
 *       {@link #index} to the listener in {@link #source}</li>
 *   <li>4 — hands the task in {@link #target} to the controller's book view, re-posting itself
 *       after a second, at most twice, while that view is missing</li>
 *   <li>other — moves to the page in {@link #index} and the path in {@link #target}, then clears
 *       the request in {@link #source}</li>
 * </ul>
 */
public final class DeferredAction implements Runnable {

    /** Payload owner, typed per {@link #kind}. */
    public final Object source;
    /** Secondary payload (view, definition, task or page path), typed per {@link #kind}. */
    public final Object target;
    /** Selects the action and the types behind the payloads. */
    public final int kind;
    /** Stored state, typeface style, page index or retry counter, per {@link #kind}. */
    public int index;

    /**
     * Generic constructor: the caller picks kind, so the same layout serves kinds 0 and 3. The
     * value in y goes into index.
     */
    public DeferredAction(Object source, View target, int y, int kind) {
        this.kind = kind;
        this.source = source;
        this.target = target;
        this.index = y;
    }

    /**
     * Kind 5 has no case of its own in run(), so it takes the default branch.
     */
    public DeferredAction(MessengerIpcClient callback, int pendingTask, MetaPath node) {
        this.kind = 5;
        this.source = callback;
        this.index = pendingTask;
        this.target = node;
    }

    public DeferredAction(TextView target, Typeface source, int style) {
        this.kind = 2;
        this.target = target;
        this.source = source;
        this.index = style;
    }

    public DeferredAction(PageCountCallback source, z_2 version, BookDefinition total, int age) {
        this.kind = 1;
        this.source = source;
        this.target = total;
        this.index = age;

        // Reading host here means a null callback throws at construction rather than later in
        // run().
        PageCountHost host = source.host;
    }

    /**
     * Kind 4 starts the retry counter at 0.
     */
    public DeferredAction(PageCountRunnable callback, PageCountRunnable task) {
        this.kind = 4;
        this.source = callback;
        this.target = task;
        this.index = 0;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
            {
                ((BottomSheetBehavior) this.source).setState(this.index);
                break;
            }
            case 1:
                ((PageCountCallback) this.source).host.worker.submit(((BookDefinition) this.target).key, new PageTaskRunnable(8, this));
                break;
            case 2:
                Typeface typeface = (Typeface) this.source;
                int style = this.index;
                ((TextView) this.target).setTypeface(typeface, style);
                break;
            case 3:
                ((ChapterWebListener) this.source).owner.pageCallback.onPageChanged(((ChapterWebView) this.target).getCurItemChapterIndex(), this.index, true);
                break;
            // The counter is incremented before the comparison. A first miss gives 1 and a second
            // gives 2, and both repost. A third miss gives 3, which stops the retries, so run()
            // executes at most three times and the task is then dropped.
            case 4:
            {
                BookRenderController2 controller = ((RenderTask) ((PageCountRunnable) this.source).payload).owner;
                BookView bookView = controller.renderThread;
                if (bookView != null) {
                    bookView.enqueue((PageCountRunnable) this.target);
                } else if (++this.index < 3) {
                    // The same instance is reposted so the counter survives between attempts.
                    controller.postHandler.postDelayed(this, 1000L);
                }
                break;
            }
            // Covers kind 5 and any kind not listed above.
            default:
            {
                MessengerIpcClient callback = (MessengerIpcClient) this.source;
                PageTouchNavigator target = (PageTouchNavigator) callback.requestQueue;
                PageEventSink pageLoader = target.pageLoader;
                q session = target.session;
                boolean pendingTurn = target.pendingTurn;
                MetaPath metaPath = (MetaPath) this.target;
                ((PageController) session.w0).goToPosition(this.index, -1, metaPath, null, null, pageLoader, pendingTurn, false);
                // The request is cleared only after goToPosition returns. If that call throws, the
                // request keeps its state.
                callback.state = -1;
                callback.context = null;
                callback.executor = null;
                break;
            }
        }
    }
}
