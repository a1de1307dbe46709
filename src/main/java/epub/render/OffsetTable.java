/*
 * Keeps two untyped slots whose meaning depends on the method called. They can hold an int offset
 * table, with -1 for empty slots, plus an ArrayList of PageMarker positions (reset,
 * ensureCapacity, insertRange, removeRange). They can hold a lock-file path plus its FileChannel
 * (lockFile), or a BookRenderController2 in channel (onViewSizeChanged). Each method casts the
 * slots to its own types, so one instance must stay in one role or the casts throw
 * ClassCastException. insertRange and removeRange shift table entries and markers together, so
 * marker positions keep matching table indices.
 */
package epub.render;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

import cache.PageCache;

import marker.PageMarker;

import app.perf.net.MultiTypeHolder;

import app.reader.page.BookView;

import app.reader.page.PageSlot;

import app.jallavo.JallaVoRenderer;

import app.background.AppConstants;

import compat.Util;

public final class OffsetTable {
    // Depending on the caller these hold an offset table or a lock file path,
    // and a marker list, a file channel or the render controller.
    public Object data;
    public Object channel;

    /**
     * Marks every slot empty with -1 but keeps the array length, and drops the channel reference;
     * a null table stays null.
     */
    public void reset() {
        int[] table = (int[]) data;
        if (table != null) {
            Arrays.fill(table, -1);
        }
        channel = null;
    }

    /**
     * Makes index a valid slot. A missing table is created with max(index, 10) + 1 slots, so index
     * 3 gives 11 and index 40 gives 41. An existing table doubles until its length exceeds index,
     * so length 11 and index 30 becomes 44; old entries are copied and new slots are set to -1.
     */
    public void ensureCapacity(int index) {
        int[] table = (int[]) data;
        if (table == null) {
            data = new int[Math.max(index, 10) + 1];
            Arrays.fill((int[]) data, -1);
        } else if (index >= table.length) {
            int newSize = table.length;
            while (newSize <= index) {
                newSize *= 2;
            }
            int[] newTable = new int[newSize];
            data = newTable;
            System.arraycopy(table, 0, newTable, 0, table.length);
            Arrays.fill((int[]) data, table.length, ((int[]) data).length, -1);
        }
    }

    /**
     * Opens the file named by data for writing, creating parent directories first, and holds an
     * exclusive lock on its channel; FileChannel.lock blocks until the lock is granted. A second
     * call while a channel is held does nothing. Any failure closes the channel, clears it and
     * rethrows as IllegalStateException naming the path.
     */
    public void lockFile() throws IOException {
        String name = (String) this.data;
        if (((FileChannel) this.channel) == null) {
            try {
                File file = new File(name);
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                FileOutputStream stream = new FileOutputStream(file);
                FileChannel fileChannel = stream.getChannel();
                this.channel = fileChannel;
                if (fileChannel != null) {
                    fileChannel.lock();
                }
            } catch (Throwable th) {
                FileChannel fileChannel2 = (FileChannel) this.channel;
                if (fileChannel2 != null) {
                    fileChannel2.close();
                }
                this.channel = null;
                throw new IllegalStateException(Util.concat3("Unable to lock file: '", name, "'."), th);
            }
        }
    }

    /**
     * Opens count empty slots at start. Entries from start move up by count, entries pushed past
     * the end are lost, and markers at or after start move up by count. Example: start 2 and count
     * 3 move slot 2 to 5 and a marker at 4 to 7. Nothing happens without a table, or when start is
     * at or beyond its length.
     */
    public void insertRange(int start, int count) {
        int[] table = (int[]) this.data;
        if (table != null && start < table.length) {
            int end = start + count;
            // Growing the table so that index end exists keeps the copy length, length - end, at 1
            // or more.
            ensureCapacity(end);
            int[] t = (int[]) this.data;
            System.arraycopy(t, start, t, end, t.length - start - count);
            int[] t2 = (int[]) this.data;
            Arrays.fill(t2, start, end, -1);
            List<PageMarker> markers = (ArrayList<PageMarker>) this.channel;
            if (markers != null) {
                for (int i = markers.size() - 1; i >= 0; i--) {
                    PageMarker marker = ((ArrayList<PageMarker>) this.channel).get(i);
                    if (marker.position >= start) {
                        marker.position += count;
                    }
                }
            }
        }
    }

    /**
     * Closes a gap of count slots at start. Later entries move down, the last count slots become
     * -1, markers from start to end - 1 are removed, and later markers move down by count.
     * Example: start 2 and count 3 remove a marker at 3 and move one at 6 to 3. Markers are walked
     * from the end so that removing one does not skip the next.
     */
    public void removeRange(int start, int count) {
        int[] table = (int[]) this.data;
        if (table != null && start < table.length) {
            int end = start + count;
            ensureCapacity(end);
            int[] t = (int[]) this.data;
            System.arraycopy(t, end, t, start, t.length - start - count);
            int[] t2 = (int[]) this.data;
            Arrays.fill(t2, t2.length - count, t2.length, -1);
            List<PageMarker> markers = (ArrayList<PageMarker>) this.channel;
            if (markers != null) {
                for (int i = markers.size() - 1; i >= 0; i--) {
                    PageMarker marker = ((ArrayList<PageMarker>) this.channel).get(i);
                    if (marker.position >= start) {
                        if (marker.position < end) {
                            ((ArrayList<PageMarker>) this.channel).remove(i);
                        } else {
                            marker.position -= count;
                        }
                    }
                }
            }
        }
    }

    /**
     * The bitmaps are always resized. The view rebuilds only when the width or the height differs
     * from the stored size.
     */
    public void onViewSizeChanged(int width, int height) {
        ((BookRenderController2) this.channel).pageBitmaps.resize(width, height);
        BookView bookView = ((BookRenderController2) this.channel).renderThread;
        // The rebuild runs only on a real size change. The projection is updated and every cached
        // page gets the aspect height / width (1080 by 1920 gives about 1.78); then the cache is
        // cleared and refreshed and the loader queue processed. A zero width gives Infinity rather
        // than an exception.
        if (bookView.viewWidth != width || bookView.viewHeight != height) {
            int i = AppConstants.VALUE;
            bookView.renderer.updateProjection(width, height);
            PageCache pageCache = bookView.pageCache;
            synchronized (pageCache) {
                for (PageSlot pageSlot : (Collection<PageSlot>) ((LinkedHashMap) pageCache.entries).values()) {
                    JallaVoRenderer jallaVoRenderer = pageSlot.page;
                    float f = (float) height / width;
                    // A page whose update throws is skipped, so the remaining pages still update.
                    try {
                        jallaVoRenderer.pageAspect = f;
                        jallaVoRenderer.updatePage(f);
                    } catch (Exception e) {
                        e.getMessage();
                        int i2 = AppConstants.VALUE;
                    }
                }
            }
            bookView.pageCache.clear();
            bookView.pageCache.refresh();
            MultiTypeHolder.processQueue(bookView.pageLoader);
        }
        // The stored size is updated on every call, so a repeat call with the same size skips the
        // rebuild.
        bookView.viewWidth = width;
        bookView.viewHeight = height;
    }

    // members used by app.render2.SceneRenderer
    /** As the page-curl renderer's config: the viewer settings (viewer.Settings) its view is made from. */
    public Object viewer;
}
