/*
 * Holds three untyped slots, primary, secondary and extra, and each group of methods casts them to
 * its own types, so an instance works only with the methods that match how it was filled. As a
 * page scheduler, enqueuePage appends page numbers to a pending list, scheduleNext moves the
 * pending page nearest the BookView's current page into a running list, and processQueue steps the
 * running head through numbered states until its render is put in the page cache. All three page
 * methods hold the holder's monitor. Other uses keep a codec set tied to a
 * LoudnessCodecController, draw a Drawable at a Rect, pick a Glide transformer by drawable type,
 * and complete network metrics before handing on an Apache HTTP response. createRequest builds a
 * DrmSession from an AnnotationDeleteAction.
 */
package app.perf.net;

import app.render.ExchangeTracker;
import app.render2.RenderHelper;

import app.bookdb.BookDbHolder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import android.net.Uri;
import android.support.v4.media.session.q;

import app.image.Options;
import app.image.animated.AnimatedDrawable;
import app.image.transcode.DrawableTransformer;
import app.image.transcode.ResourceTransformer;
import app.media.AnnotationDeleteAction;
import app.media.DrmUuids;
import app.media.codec.BundleInfo2;
import app.media.codec.CodecCallback;
import app.media.drm.DrmSession;
import app.jallavo.BoundedList;
import app.perf.metrics.NetworkMetricBuilder;
import app.reader.anim.PageAnimator;
import app.reader.page.BookView;
import app.reader.page.PageSlot;
import app.reader.task.PageRunnable;
import app.media.drm.SubtitleSupport;
import app.task2.PooledBuffer;

import app.background.AppConstants;

import com.bumptech.glide.load.engine.u_2;
import com.google.common.base.o_2;
import com.google.firebase.perf.util.h_2;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

public final class MultiTypeHolder implements ResponseHandler, ResourceTransformer
{
    /**
     * The slots' roles depend on the use. For page scheduling they are the pending BoundedList,
     * the running BoundedList and the BookView. For codecs they are a HashSet of MediaCodec,
     * BundleInfo2 and the LoudnessCodecController. For drawing they are a Drawable, a Rect and a
     * BookDbHolder. For transform they are the value cast to a_2, a PooledBuffer and a
     * DrawableTransformer. For handleResponse they are the wrapped ResponseHandler, the h_2 timer
     * and the NetworkMetricBuilder.
     */
    public Object primary;
    public Object secondary;
    public Object extra;

    public MultiTypeHolder(
            Object primary,
            Object secondary,
            Object extra)
    {
        this.primary = primary;
        this.secondary = secondary;
        this.extra = extra;
    }

    /**
     * primary stays null here, so a Drawable must be stored there before draw is called. The new
     * Rect starts with all edges at zero.
     */
    public MultiTypeHolder(BookDbHolder holder)
    {
        this.extra = holder;
        this.primary = null;
        this.secondary = new Rect();
    }

    /**
     * Kind 6 sets up the codec use, with an empty set in primary and the shared BundleInfo2
     * instance in secondary. Any other kind only puts a plain Object in primary and leaves
     * secondary and extra null.
     */
    public MultiTypeHolder(int kind)
    {
        switch (kind)
        {
        case 6:
            BundleInfo2 info = BundleInfo2.instance;
            this.primary = new HashSet();
            this.secondary = info;
            return;

        default:
            this.primary = new Object();
            return;
        }
    }

    public MultiTypeHolder()
    {
    }

    /** Marks the slot as queued and appends its page to the pending queue. */
    public static void enqueuePage(MultiTypeHolder multiTypeHolder, PageSlot slot)
    {
        synchronized (multiTypeHolder)
        {
            int i = AppConstants.marker;
            // Step 1 is the state in which processQueue asks the animator whether the page can be
            // rendered.
            slot.refCount = 1;
            slot.timestamp = System.currentTimeMillis();
            try
            {
                ((BoundedList) multiTypeHolder.primary).add(slot.pageNumber);
            }
            catch (IndexOutOfBoundsException e)
            {
                // A failed add is retried only when the list holds 50 or more entries, after
                // dropStale has removed uncached pages from the front. With fewer entries the
                // exception is swallowed and the page is not queued.
                if (((BoundedList) multiTypeHolder.primary).size >= 50)
                {
                    multiTypeHolder.dropStale();
                    ((BoundedList) multiTypeHolder.primary).add(slot.pageNumber);
                }
            }
            int j = AppConstants.marker;
        }
    }

    /**
     * Each call first lets scheduleNext move one pending page into the running list, then advances
     * the head of the running list by at most one step.
     */
    public static void processQueue(MultiTypeHolder multiTypeHolder)
    {
        // getClass() makes a null holder fail at once with a NullPointerException.
        multiTypeHolder.getClass();
        int i = AppConstants.marker;
        multiTypeHolder.scheduleNext();
        synchronized (multiTypeHolder)
        {
            BoundedList running = (BoundedList) multiTypeHolder.secondary;
            if (running.size >= 1)
            {
                int pageNumber = (Integer) running.get(0);
                PageSlot slot = ((BookView) multiTypeHolder.extra).pageCache.get(pageNumber);
                // Heads whose page has no slot in the page cache are removed until a cached page
                // turns up or the running list is empty.
                while (slot == null)
                {
                    ((BoundedList) multiTypeHolder.secondary).removeAt(0);
                    BoundedList queue = (BoundedList) multiTypeHolder.secondary;
                    if (queue.size <= 0)
                    {
                        break;
                    }
                    int nextPage = (Integer) queue.get(0);
                    slot = ((BookView) multiTypeHolder.extra).pageCache.get(nextPage);
                }
                if (slot != null)
                {
                    // refCount is used here as a step code, not a count. 0 is removed, 1 waits for
                    // the animator, and 2 waits for a finished render, storing it, setting 5 and
                    // removing the head. A 5 found at the head is reset to 0 and removed, and
                    // other values are left as they are. Example: page 7 at step 1 moves to 2 when
                    // canRender allows it. On a later pass it is cached and removed once
                    // pendingRender holds key 7 in state 2.
                    int refCount = slot.refCount;
                    if (refCount != 0)
                    {
                        if (refCount != 1)
                        {
                            if (refCount != 2)
                            {
                                if (refCount == 5)
                                {
                                    slot.refCount = 0;
                                    // Failures from removeAt are swallowed so that one bad removal
                                    // does not abort the pass.
                                    try
                                    {
                                        ((BoundedList) multiTypeHolder.secondary).removeAt(0);
                                    }
                                    catch (Exception e)
                                    {
                                        int j = AppConstants.marker;
                                    }
                                }
                            } else
                            {
                                BookView bookView = (BookView) multiTypeHolder.extra;
                                PageAnimator animator = bookView.pageAnimator;
                                int slotPage = slot.pageNumber;
                                RenderHelper pending = animator.pendingRender;
                                int state = pending.state;
                                q result = null;
                                // Take the finished render only if it belongs to this page
                                if (state == 2 && pending.key == slotPage)
                                {
                                    q value = (q) pending.value;
                                    if (value != null)
                                    {
                                        // Resetting value, key and state hands the render over
                                        // exactly once and leaves pendingRender at state 0 and key
                                        // -1, ready for another page.
                                        pending.value = null;
                                        pending.key = -1;
                                        pending.state = 0;
                                        result = value;
                                    }
                                }
                                if (result != null)
                                {
                                    bookView.pageCache.put(slotPage, result);
                                    slot.refCount = 5;
                                    try
                                    {
                                        ((BoundedList) multiTypeHolder.secondary).removeAt(0);
                                    }
                                    catch (Exception e)
                                    {
                                        int j = AppConstants.marker;
                                    }
                                } else
                                {
                                    // Without a matching finished render the slot drops back to
                                    // step 1, so the next pass asks the animator again.
                                    slot.refCount = 1;
                                }
                            }
                        } else
                        {
                            BookView bookView = (BookView) multiTypeHolder.extra;
                            // A declined page is ended and removed, and its follow-up work is
                            // posted to the BookView handler instead of running inside this
                            // synchronized pass.
                            if (bookView.pageAnimator.canRender(slot.pageNumber, bookView.mediaSession))
                            {
                                slot.refCount = 2;
                            } else
                            {
                                slot.refCount = 0;
                                try
                                {
                                    BoundedList queue = (BoundedList) multiTypeHolder.secondary;
                                    // This branch checks the size before removeAt, while the other
                                    // branches rely on the catch.
                                    if (queue.size > 0)
                                    {
                                        queue.removeAt(0);
                                    }
                                }
                                catch (Exception e)
                                {
                                    int j = AppConstants.marker;
                                }
                                ((BookView) multiTypeHolder.extra).handler.post(new PageRunnable(2, multiTypeHolder, slot));
                            }
                        }
                    } else
                    {
                        try
                        {
                            ((BoundedList) multiTypeHolder.secondary).removeAt(0);
                        }
                        catch (Exception e)
                        {
                            int j = AppConstants.marker;
                        }
                    }
                }
            }
        }
        int k = AppConstants.marker;
    }

    public static DrmSession createRequest(AnnotationDeleteAction action)
    {
        RenderHelper renderhelper = new RenderHelper(7);
        byte[] noData = null;
        Uri uri = action.uri;
        // A null uri becomes a null string instead of failing.
        ExchangeTracker exchangetracker = new ExchangeTracker(uri == null ? null : uri.toString(), action.licenseUrl, renderhelper);
        // Headers are copied one at a time while holding the tracker's header map lock. A null key
        // or value makes getClass() throw.
        Iterator iterator = action.request.f_3().p_3();
        while (iterator.hasNext())
        {
            Map.Entry entry = (Map.Entry) iterator.next();
            String s = (String) entry.getKey();
            String s1 = (String) entry.getValue();
            s.getClass();
            s1.getClass();
            HashMap headers = (HashMap) exchangetracker.headers;
            synchronized (headers)
            {
                ((HashMap) exchangetracker.headers).put(s, s1);
            }
        }
        HashMap hashmap = new HashMap();
        UUID commonUuid = DrmUuids.COMMON;
        SubtitleSupport subtitlesupport = new SubtitleSupport();
        UUID uuid = action.sessionUuid;
        uuid.getClass();
        boolean flag2 = action.multiSession;
        boolean flag = action.clearContentAllowed;
        int[] ai = com.google.common.primitives.b_2.h(action.modeList);
        for (int k : ai)
        {
            o_2.i(k == 2 || k == 1);
        }
        // The checked mode array is cloned, so the session gets its own copy.
        int[] modes = (int[]) ai.clone();
        DrmSession session = new DrmSession(uuid, exchangetracker, hashmap, flag2, modes, flag, subtitlesupport);
        byte[] initData = action.initData;
        // initData is copied so later changes to the action's array cannot reach the session. A
        // null initData stays null.
        byte[] customData = initData != null ? Arrays.copyOf(initData, initData.length) : noData;
        o_2.t(session.optionalParameters.isEmpty());
        session.customData = customData;
        return session;
    }

    /**
     * The result depends on the drawable type. A BitmapDrawable's bitmap is rewrapped with primary
     * and passed to the PooledBuffer, and a null bitmap passes null. An AnimatedDrawable goes to
     * the DrawableTransformer as is, and any other drawable yields null.
     */
    @Override
    public u_2 transform(u_2 resource, Options options)
    {
        Drawable drawable = (Drawable) resource.get();
        if (drawable instanceof BitmapDrawable)
        {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            com.bumptech.glide.load.resource.bitmap.d_2 bitmapResource = bitmap != null
                    ? new com.bumptech.glide.load.resource.bitmap.d_2(bitmap,
                    (com.bumptech.glide.load.engine.bitmap_recycle.a_2) primary) : null;
            return ((PooledBuffer) secondary).transform(bitmapResource, options);
        }
        if (drawable instanceof AnimatedDrawable)
        {
            return ((DrawableTransformer) extra).transform(resource, options);
        }
        return null;
    }

    /**
     * scheduleNext calls this when the running list is full, which also throws away every pending
     * page.
     */
    public synchronized void clearQueues()
    {
        ((BoundedList) primary).clear();
        ((BoundedList) secondary).clear();
    }

    /**
     * This method is not synchronized itself; enqueuePage and scheduleNext call it while holding
     * the holder's lock. It removes only leading entries and stops at the first page that still
     * has a slot. Example: pending [4, 8, 2] with only page 8 cached becomes [8, 2].
     */
    public void dropStale()
    {
        BoundedList boundedlist = (BoundedList) primary;
        if (boundedlist.size > 0)
        {
            int pageNumber = (Integer) boundedlist.get(0);
            BookView bookView = (BookView) extra;
            PageSlot pageslot = bookView.pageCache.get(pageNumber);
            while (pageslot == null && boundedlist.size > 0)
            {
                boundedlist.removeAt(0);
                if (boundedlist.size > 0)
                {
                    int nextPage = (Integer) boundedlist.get(0);
                    pageslot = bookView.pageCache.get(nextPage);
                }
            }
        }
    }

    /** Draws the drawable horizontally centred on the left edge of the stored bounds. */
    public void draw(Canvas canvas)
    {
        ((BookDbHolder) extra).getClass();
        // Example: rect.left 100, rect.top 30 and a 40 by 20 drawable give bounds 80, 30, 120, 50.
        // With integer division a width of 41 also gives 80 to 120.
        Drawable drawable = (Drawable) primary;
        Rect rect = (Rect) secondary;
        int left = rect.left - drawable.getIntrinsicWidth() / 2;
        int top = rect.top;
        int right = ((Drawable) primary).getIntrinsicWidth() / 2 + rect.left;
        drawable.setBounds(left, top, right, ((Drawable) primary).getIntrinsicHeight() + rect.top);
        ((Drawable) primary).draw(canvas);
    }

    /**
     * The controller is told to drop only codecs that were in the set. extra can be null when no
     * controller exists, as with the kind-6 constructor.
     */
    public void removeCodec(MediaCodec mediacodec)
    {
        if (((HashSet) primary).remove(mediacodec))
        {
            LoudnessCodecController controller = (LoudnessCodecController) extra;
            if (controller != null)
            {
                controller.removeMediaCodec(mediacodec);
            }
        }
    }

    @Override
    public Object handleResponse(HttpResponse httpresponse)
        throws IOException
    {
        // The response end is stamped first and complete() runs before the wrapped handler, so the
        // metric is finished even if that handler throws. Length and type are recorded only when
        // the headers give them.
        long l = ((h_2) secondary).b();
        NetworkMetricBuilder metrics = (NetworkMetricBuilder) extra;
        metrics.setResponseEndTime(l);
        metrics.setResponseCode(httpresponse.getStatusLine().getStatusCode());
        Long contentLength = ResponseHeaders.getContentLength(httpresponse);
        if (contentLength != null)
        {
            metrics.setContentLength(contentLength);
        }
        String contentType = ResponseHeaders.getContentType(httpresponse);
        if (contentType != null)
        {
            metrics.setContentType(contentType);
        }
        metrics.complete();
        return ((ResponseHandler) primary).handleResponse(httpresponse);
    }

    /**
     * The old controller is closed and extra cleared before the new one is made, so if create
     * throws, extra stays null instead of pointing at a closed controller. The directExecutor runs
     * CodecCallback on whatever thread delivers updates. Codecs the new controller refuses are
     * removed from the set, which keeps the set equal to the codecs the controller accepted.
     */
    public void recreateController(int i)
    {
        LoudnessCodecController old = (LoudnessCodecController) extra;
        if (old != null)
        {
            old.close();
            extra = null;
        }
        LoudnessCodecController controller = LoudnessCodecController.create(i,
                com.google.common.util.concurrent.MoreExecutors.directExecutor(), new CodecCallback(this));
        extra = controller;
        Iterator iterator = ((HashSet) primary).iterator();
        while (iterator.hasNext())
        {
            if (!controller.addMediaCodec((MediaCodec) iterator.next()))
            {
                iterator.remove();
            }
        }
    }

    /** Moves the pending page closest to the current page into the running queue. */
    public synchronized void scheduleNext()
    {
        dropStale();
        BoundedList boundedlist = (BoundedList) primary;
        if (boundedlist.size > 0)
        {
            BookView bookView = (BookView) extra;
            // Nothing moves while the animator is disabled, so pages stay pending.
            if (bookView.pageAnimator.enabled)
            {
                // The search tries the current page, then the next, then the previous. Example:
                // pending [3, 9, 5] with currentPage 4 finds no 4, finds 5 at index 2, and picks
                // it. If none of the three is pending, index 0 is used.
                int i = boundedlist.indexOf(bookView.currentPage);
                if (i < 0)
                {
                    i = ((BoundedList) primary).indexOf(((BookView) extra).currentPage + 1);
                }
                if (i < 0)
                {
                    i = ((BoundedList) primary).indexOf(((BookView) extra).currentPage - 1);
                }
                if (i < 0)
                {
                    i = 0;
                }
                Integer integer = (Integer) ((BoundedList) primary).get(i);
                int pageNumber = integer;
                PageSlot pageslot = ((BookView) extra).pageCache.get(pageNumber);
                Objects.toString(pageslot);
                int j = AppConstants.marker;
                // A page without a slot stays pending, and dropStale removes such pages only when
                // they reach the front.
                if (pageslot != null)
                {
                    ((BoundedList) primary).removeAt(i);
                    try
                    {
                        ((BoundedList) secondary).add(integer);
                    }
                    catch (IndexOutOfBoundsException exception)
                    {
                        // At 50 or more entries both queues are cleared and only this page is
                        // added. Below 50 the failed add is swallowed, and the page, already
                        // removed from the pending list, is in neither list.
                        if (((BoundedList) secondary).size >= 50)
                        {
                            clearQueues();
                            ((BoundedList) secondary).add(integer);
                        }
                    }
                }
            }
        }
    }
}
