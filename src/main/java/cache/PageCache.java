package cache;

import java.util.Iterator;
import java.util.LinkedHashMap;

import android.support.v4.media.session.q;

import app.cache.IdGenerator;
import app.jallavo.JallaVoRenderer;
import app.perf.net.MultiTypeHolder;
import app.reader.page.BookView;
import app.reader.page.PageSlot;

/**
 * Page slots of the page-curl view by page index. The slots around the owner's current page are
 * created on demand and handed to the owner's page loader.
 */
public final class PageCache {
    public Object owner;
    public LinkedHashMap<Integer, PageSlot> entries = new LinkedHashMap<>();
    public int[] counts;
    public Object items;
    private int updating;

    public synchronized PageSlot get(int index) {
        return entries.get(index);
    }

    public PageSlot find(int index) {
        return get(index);
    }

    public PageSlot getSlot(int index) {
        return get(index);
    }

    public PageSlot getPage(int index) {
        return get(index);
    }

    /** A new, empty slot for the page; the caller puts it into entries. */
    public PageSlot create(int index) {
        PageSlot slot = new PageSlot();
        slot.pageNumber = index;
        slot.page = new JallaVoRenderer();
        slot.timestamp = System.currentTimeMillis();
        return slot;
    }

    /** Stores a finished render in the page's slot. */
    public synchronized void put(int index, Object content) {
        PageSlot slot = entries.get(index);
        if (slot != null && content instanceof IdGenerator) {
            slot.page.setCurrentPage((IdGenerator) content);
        }
    }

    /** Makes sure the page has a slot and queues it for loading. */
    public void load(int index, q engine) {
        BookView view = (BookView) owner;
        synchronized (this) {
            PageSlot slot = entries.get(index);
            if (slot == null) {
                slot = create(index);
                entries.put(index, slot);
            }
            if (slot.page.currentPage == null && slot.refCount == 0) {
                MultiTypeHolder.enqueuePage(view.pageLoader, slot);
            }
        }
        MultiTypeHolder.processQueue(view.pageLoader);
    }

    /** Drops the idle slots that are more than one page away from the current page. */
    public synchronized void release() {
        int current = ((BookView) owner).currentPage;
        Iterator<PageSlot> it = entries.values().iterator();
        while (it.hasNext()) {
            PageSlot slot = it.next();
            if (Math.abs(slot.pageNumber - current) > 1 && slot.refCount == 0) {
                it.remove();
            }
        }
    }

    public synchronized void clear() {
        entries.clear();
    }

    /** Creates the missing slots of the previous, current and next page and queues them. */
    public synchronized void refresh() {
        BookView view = (BookView) owner;
        for (int index = view.currentPage - 1; index <= view.currentPage + 1; index++) {
            if (index < 0 || entries.containsKey(index)) {
                continue;
            }
            PageSlot slot = create(index);
            entries.put(index, slot);
            MultiTypeHolder.enqueuePage(view.pageLoader, slot);
        }
    }

    /** Changes between beginUpdate and endUpdate are applied as one: the slots are rebuilt at the end. */
    public synchronized void beginUpdate() {
        updating++;
    }

    public synchronized void endUpdate() {
        if (--updating <= 0) {
            updating = 0;
            clear();
            refresh();
        }
    }
}
