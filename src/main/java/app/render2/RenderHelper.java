/*
 * A multi-role holder: each constructor decides what minValue, maxValue and data mean, and the
 * methods that use data cast it to the type their role needs, so a method called on an instance
 * built for another role fails with ClassCastException. The roles shown are a value range and
 * BoundedState source, a capped history of ExecutableTasks with a cursor, a chapter/page cursor
 * over a q, a state machine driven by nibble tables in a PurchaseSortItem, the per-frame GL
 * drawing of a BookView's three page slots, and a cache of package metadata read through a
 * Context.
 */
package app.render2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.support.v4.media.session.q;
import android.util.Log;

import app.database.DatabaseHolder;
import app.reader.page.BookView;
import app.reader.page.PageSlot;
import app.jallavo.JallaVoRenderer;

import buffer.BufferSource;

import com.google.android.gms.internal.measurement.K1_2;

import app.background.AppConstants;

import java.util.ArrayList;
import java.util.List;

import kr.co.belrolor.ebook.data.EbookConfig;
import kr.co.belrolor.ebook.manager.ExecutableTask;

import cache.PageCache;

import purchase.PurchaseSortItem;

import range.ValueRange;

import states.BoundedState;
import states.State;
import states.StateFactory;

public final class RenderHelper implements ValueRange, StateFactory {
    /**
     * Role-dependent: the range minimum, the history capacity, the state-machine state, or the
     * cached package version; getCurrentValue treats -1 as a value to resolve from the
     * BufferSource in data.
     */
    public int minValue;
    /**
     * Role-dependent: the range maximum, the history cursor (index of the current task, -1 when
     * none), the initial value recorded by readNextIndex, or the cached IID package type.
     */
    public int maxValue;
    public Object data;
    /** PageTouchNavigator.cursor: the chapter and the page in it (isFirstPage/isLastPage read them). */
    public int chapterIndex;
    public int pageIndex;

    /**
     * Cursor role: data is the q that isFirstPage and isLastPage ask for page counts.
     */
    public RenderHelper(q pager) {
        this.minValue = 0;
        this.maxValue = 1;
        this.data = pager;
        // As the cursor: chapter 0, page 1.
        this.pageIndex = 1;
    }

    /**
     * State-machine role for readNextIndex: minValue holds the state, starting at 0, and maxValue
     * receives the initial value picked on a step from state 0.
     */
    public RenderHelper(PurchaseSortItem purchaseSortItem) {
        this.data = purchaseSortItem;
        this.minValue = 0;
    }

    /**
     * Type 5 ends as an empty history with capacity 10 in minValue and cursor -1 in maxValue; type
     * 7 gives a BoundedState source with both bounds 8000; any other type gives a 256-slot array
     * and zero bounds.
     */
    public RenderHelper(int type) {
        switch (type) {
            case 5:
                this.minValue = 100;
                this.maxValue = -1;
                this.data = new ArrayList();
                this.minValue = 10;
                break;
            case 7:
                this.data = new K1_2(22);
                this.minValue = 8000;
                this.maxValue = 8000;
                break;
            default:
                this.data = new RenderHelper[256];
                this.minValue = 0;
                this.maxValue = 0;
                break;
        }
    }

    @Override
    public int getMinValue() {
        return this.minValue;
    }

    @Override
    public int getMaxValue() {
        return this.maxValue;
    }

    @Override
    public int getCurrentValue() {
        int value = this.minValue;
        // -1 means the value is not stored here but resolved on each call from the BufferSource
        // held in data.
        if (value == -1) {
            return ((BufferSource) this.data).resolveValue();
        }
        return value;
    }

    /**
     * Ignores a task whose priority equals any stored task's; otherwise drops every task after the
     * cursor, appends, trims the oldest tasks from the front down to capacity, and moves the
     * cursor to the new last task. Example: [a,b,c] with cursor 0 and capacity 10 becomes [a,d]
     * with cursor 1.
     */
    public void addItem(ExecutableTask executableTask) {
        int priority = executableTask.getPriority();
        ArrayList arrayList = (ArrayList) this.data;
        int size = arrayList.size();
        for (int index = 0; index < size; index++) {
            if (((ExecutableTask) arrayList.get(index)).getPriority() == priority) {
                return;
            }
        }
        for (int size2 = arrayList.size() - 1; size2 > this.maxValue; size2--) {
            arrayList.remove(size2);
        }
        arrayList.add(executableTask);
        if (arrayList.size() > this.minValue) {
            // Indices (size - capacity - 1) down to 0 are exactly the excess entries at the front:
            // size 11 with capacity 10 removes only index 0, leaving cursor 9.
            for (int size3 = (arrayList.size() - this.minValue) - 1; size3 >= 0; size3--) {
                arrayList.remove(size3);
            }
        }
        this.maxValue = arrayList.size() - 1;
    }

    /**
     * Needs a task after the cursor; a list of one task never counts as navigable.
     */
    public boolean canGoForward() {
        ArrayList arrayList = (ArrayList) this.data;
        return arrayList.size() > 1 && this.maxValue < arrayList.size() - 1;
    }

    /**
     * Needs a task before the cursor, with the same one-task exclusion as canGoForward.
     */
    public boolean canGoBack() {
        ArrayList arrayList = (ArrayList) this.data;
        return arrayList.size() > 1 && this.maxValue > 0;
    }

    /**
     * Only fits the type 7 constructor, whose data is the K1_2 that BoundedState takes.
     */
    public State createState() {
        return new BoundedState(this.minValue, this.maxValue, (K1_2) this.data);
    }

    /**
     * Only positions 0 and 1 can be first; an offset of 0 is replaced by pager.pageCountAt(position).
     */
    public boolean isFirstPage() {
        // Example: chapter 0 page 1 gives remaining 0 and true; chapter 1 page 1 gives false;
        // chapter 1 page 0 with a count of 0 gives remaining -1, so the answer rests on chapter
        // 0's count being known (not -1) and below 1.
        int position = this.chapterIndex;
        if (position <= 1) {
            int offset = this.pageIndex;
            q pager = (q) this.data;
            int count = pager.pageCountAt(position);
            if (offset == 0) {
                offset = count;
            }
            int remaining = offset - 1;
            if (remaining == 0) {
                return position - 1 < 0;
            } else if (remaining < 1) {
                if (position - 1 >= 0) {
                    int previousCount = pager.pageCountAt(position - 1);
                    return previousCount != -1 && previousCount < 1;
                }
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * False before chapter z() - 1; after that, true when the page count is known (not -1) and
     * pageIndex reaches it. Example: count 12 with pageIndex 12 gives true, with pageIndex 11
     * false.
     */
    public boolean isLastPage() {
        q pager = (q) this.data;
        int total = pager.z();
        int position = this.chapterIndex;
        int offset = this.pageIndex;
        if (position < total - 1) {
            return false;
        }
        int count = pager.pageCountAt(position);
        return (count != -1 && offset + 1 > count && position >= total - 1) || false;
    }

    // Both tables pack eight 4-bit entries into each element.
    public int readNextIndex(byte value) {
        PurchaseSortItem purchaseSortItem = (PurchaseSortItem) this.data;
        // The byte, taken as 0..255, picks element value>>3 and nibble value&7 of the class table;
        // 65 reads bits 4-7 of element 8, giving a column 0..15.
        int column = purchaseSortItem.classMap.nibbles[(value & 255) >> 3] >> (4 * (value & 7)) & 15;
        int state = this.minValue;
        // The initial value is recorded only on a step that starts from state 0.
        if (state == 0) {
            this.maxValue = purchaseSortItem.initialValues[column];
        }
        // States are rows of stride entries: state 2, stride 16 and column 3 read transition
        // nibble 35, bits 12-15 of element 4; the new state, 0..15, is stored and returned.
        int index = (state * purchaseSortItem.stride) + column;
        this.minValue = purchaseSortItem.transitions.nibbles[index >> 3] >> (4 * (index & 7)) & 15;
        return this.minValue;
    }

    /**
     * The screen is cleared every frame, even when rendering is disabled; the three page slots are
     * then read and drawn while holding the page cache's monitor.
     */
    public void drawFrame() {
        BookView view = (BookView) this.data;
        if (view == null) {
            return;
        }
        GLES20.glClear(16640); // GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT
        if (!view.renderEnabled) {
            return;
        }
        GLES20.glFrontFace(2304); // GL_CW
        // While touching, drawing goes to a 1x1 viewport; otherwise the viewport is inset by
        // bounds, with right and bottom used as insets: a 1080-wide view with left 20 and right 30
        // gets width 1030.
        if (view.touching) {
            GLES20.glViewport(0, 0, 1, 1);
        } else {
            Rect rect = view.bounds;
            int left = rect.left;
            int top = rect.top;
            GLES20.glViewport(left, top, view.viewWidth - (rect.right + left), view.viewHeight - (rect.bottom + top));
        }
        {
            int level = AppConstants.logLevel;
            PageCache pageCache = view.pageCache;
            synchronized (pageCache) {
                PageSlot next = pageCache.getSlot(((BookView) pageCache.owner).currentPage + 1);
                PageSlot current = pageCache.getSlot(((BookView) pageCache.owner).currentPage);
                PageSlot previous = pageCache.getSlot(((BookView) pageCache.owner).currentPage - 1);
                String str = EbookConfig.rootPath;
                // The pages' GL programs come from the view's program cache, made here on the GL thread.
                app.cache.EntryCache programs = view.scroller != null ? (app.cache.EntryCache) view.scroller.x0 : null;
                // Programs are bound to every non-null slot before any page is drawn below.
                for (PageSlot slot : new PageSlot[] {next, current, previous}) {
                    if (slot != null) {
                        slot.page.bindPrograms(programs);
                    }
                }
                // The next page is drawn first and only while a turn is under way, that is when
                // the current or next page is not at progress 1.0, without depth test or shadow.
                if (next != null && current != null && (current.page.getProgress() != 1.0f || next.page.getProgress() != 1.0f)) {
                    JallaVoRenderer jallaVoRenderer = next.page;
                    jallaVoRenderer.depthTest = false;
                    jallaVoRenderer.hasShadow = false;
                    jallaVoRenderer.draw(((BookView) pageCache.owner).renderer);
                }
                if (current != null) {
                    // Only a neighbour whose refCount is exactly 5 hands its page over through
                    // setNextPage.
                    if (next != null && next.refCount == 5) {
                        current.page.setNextPage(next.page.currentPage);
                    }
                    JallaVoRenderer jallaVoRenderer2 = current.page;
                    // Depth testing is off for the current page while the previous page is
                    // mid-turn.
                    jallaVoRenderer2.depthTest = (previous == null || previous.page.getProgress() == 1.0f);
                    current.page.hasShadow = true;
                    current.page.draw(((BookView) pageCache.owner).renderer);
                }
                if (previous != null) {
                    if (current != null && current.refCount == 5) {
                        previous.page.setNextPage(current.page.currentPage);
                    }
                    previous.page.depthTest = true;
                    previous.page.hasShadow = true;
                    previous.page.draw(((BookView) pageCache.owner).renderer);
                }
            }
        }
        GLES20.glDisable(3089); // GL_SCISSOR_TEST
        TimeState timeState = view.surfaceHelper;
        long currentTimeMillis = System.currentTimeMillis();
        // lastTime advances at most once a second: with lastTime 1000, now 1500 returns early and
        // now 2100 stores 2100.
        if (currentTimeMillis - timeState.lastTime < 1000) {
            return;
        }
        timeState.lastTime = currentTimeMillis;
    }

    public void goForward() {
        ArrayList arrayList = (ArrayList) this.data;
        if (arrayList.size() > 1 && this.maxValue < arrayList.size() - 1) {
            this.maxValue++;
            ((ExecutableTask) arrayList.get(this.maxValue)).execute();
        }
    }

    /**
     * Caches versionCode in minValue, where 0 means not looked up; a missing package leaves 0, so
     * the lookup repeats on the next call.
     */
    public synchronized int getGmsVersion() {
        if (this.minValue == 0) {
            PackageInfo info;
            try {
                info = DatabaseHolder.getHelper((Context) this.data).getPackageInfo2(0, "com.google.android.gms");
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("Metadata", "Failed to find package ".concat(e.toString()));
                info = null;
            }
            if (info != null) {
                this.minValue = info.versionCode;
            }
        }
        return this.minValue;
    }

    /**
     * Caches in maxValue except for 0: when the gms package is denied the SEND permission
     * (checkPermission returns -1, PERMISSION_DENIED), 0 is returned uncached and checked again
     * next time; otherwise 2 is cached whether or not a TOKEN_REQUEST receiver resolves, an empty
     * query adding only a warning.
     */
    public synchronized int getIidPackageType() {
        if (this.maxValue != 0) {
            return this.maxValue;
        }
        Context context = (Context) this.data;
        PackageManager packageManager = context.getPackageManager();
        if (DatabaseHolder.getHelper(context).getContext().getPackageManager()
                .checkPermission("com.google.android.c2dm.permission.SEND", "com.google.android.gms") == -1) {
            return 0;
        }
        Intent intent = new Intent("com.google.iid.TOKEN_REQUEST");
        intent.setPackage("com.google.android.gms");
        List<ResolveInfo> receivers = packageManager.queryBroadcastReceivers(intent, 0);
        if (receivers == null || receivers.isEmpty()) {
            Log.w("Metadata", "Failed to resolve IID implementation package, falling back");
            this.maxValue = 2;
            return 2;
        }
        this.maxValue = 2;
        return 2;
    }

    /**
     * Bare instance for the width/height and key/state/value roles below; minValue, maxValue and
     * data keep their defaults.
     */
    public RenderHelper() {
    }

    // As the page-curl renderer's helper (RenderHolder.helper): the surface size.
    public int width;
    public int height;

    // As a page animator's pending render (PageAnimator.pendingRender): the page it was made for
    // (key, -1 for none), its state (2 once finished) and the rendered page (value).
    public int key = -1;
    public int state;
    public Object value;
}
