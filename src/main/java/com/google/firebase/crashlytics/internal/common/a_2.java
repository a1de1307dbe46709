/*
 * Turns reader pages into HTML strings for a callback. b builds the page at once and posts it to a
 * Handler, reuses a cached string, or submits a PageTask to an executor. c builds the page from
 * text the event handler returns or from the file name, and when asked to cache it keeps a small
 * map from page index to HTML, evicting by paging direction. a empties that map and a second one,
 * then requests garbage collection. The untyped fields hold collaborators that are cast at use: d
 * the Handler, c the ExecutorService, e the page cache, f the HTML builder and h the event
 * handler.
 */
package com.google.firebase.crashlytics.internal.common;

import android.os.Handler;

import messaging.ipc.MessengerIpcClient;

import com.google.android.gms.measurement.internal.q1_2;

import app.ui.Holder;

import render.PageDocument;

import app.dispatch.ReaderEventHandler;

import model.DrawableTintCompat;

import page.PageData;

import app.pagerender.PageHtmlBuilder;
import render.PageTask;
import app.pagerender.ReaderEventListener;

import sorting.DepthComparator;

import compat.Util;

import java.util.concurrent.ExecutorService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;

public final class a_2 {
    public String a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;
    public Object h;

    public void b(int pageIndex, String fileName, PageData pageData, ReaderEventListener callback, String bookPath, boolean isImmediate, String dbPath, boolean reImport) {
        // The whole load runs under this object's monitor, so concurrent calls are serialized on
        // the cache and on field a; the nested synchronized block below re-enters the same
        // monitor.
        synchronized (this) {
            a = bookPath;
            if (isImmediate) {
                // Immediate mode builds on the calling thread with isCache false, so the result is
                // not stored, but it is still delivered through the Handler.
                String showText = c(pageIndex, fileName, bookPath, pageData, dbPath, false);
                ((Handler) this.d).post(new q1_2(19, callback, showText));
            } else {
                String cached = null;
                // The cache is bypassed only for a page opened alone in render type 1.
                if (!pageData.onlyOpen || pageData.pageMove.b != 1) {
                    MessengerIpcClient pageCache = (MessengerIpcClient) this.e;
                    HashMap pages = (HashMap) pageCache.context;
                    // A hit also marks pageIndex as the current page in the cache's state, which c
                    // later compares against to choose the entry to evict.
                    if (pages.get(pageIndex) != null) {
                        pageCache.state = pageIndex;
                    }
                    cached = (String) pages.get(pageIndex);
                }
                if (cached != null) {
                    ((Handler) this.d).post(new q1_2(19, callback, cached));
                } else {
                    synchronized (this) {
                        // On a miss the work goes to the executor, and the callback travels inside
                        // the task; this call returns before any page exists.
                        PageTask task = new PageTask(this, reImport);
                        task.pageIndex = pageIndex;
                        task.fileName = fileName;
                        task.pageData = pageData;
                        task.callback = callback;
                        task.dbPath = dbPath;
                        ((ExecutorService) this.c).submit(task);
                    }
                }
            }
        }
    }

    public void a() {
        MessengerIpcClient pageCache = (MessengerIpcClient) this.e;
        HashMap pages = (HashMap) pageCache.context;
        if (pages != null && !pages.isEmpty()) {
            pages.clear();
        }
        // The second map belongs to the a_2 held as the cache's requestQueue, which need not be
        // this instance.
        a_2 loader = (a_2) pageCache.requestQueue;
        HashMap stored = (HashMap) loader.g;
        if (stored != null && !stored.isEmpty()) {
            ((HashMap) loader.g).clear();
        }
        // System.gc is only a request, and the runtime may ignore it.
        System.gc();
    }

    public String c(int pageIndex, String fileName, String bookPath, PageData pageData, String dbPath, boolean isCache) {
        PageDocument parts;
        String localPath = null;
        ReaderEventHandler handler = (ReaderEventHandler) this.h;
        // Without an event handler, localPath stays null and the page is built from the file name
        // alone.
        if (handler != null) {
            localPath = handler.readFileText(fileName);
        }

        Holder pageHolder = new Holder(this, isCache, false);
        PageHtmlBuilder builder = (PageHtmlBuilder) this.f;
        // Before each build, a fresh Holder tagged with isCache is installed as the builder's
        // cssCache.
        builder.cssCache = pageHolder;
        boolean isImage = true;
        if (localPath != null) {
            parts = builder.buildPageDocument(localPath, bookPath, pageData, dbPath);
        } else {
            String extension;
            // The extension is the text after the last dot, so "cover.jpg" gives "jpg"; the lookup
            // is case-sensitive, so "cover.JPG" does not match, and a name with no dot gives null,
            // which is never a key.
            int lastIndexOf = fileName.lastIndexOf(".");
            if (lastIndexOf != -1) {
                lastIndexOf++;
                extension = fileName.substring(lastIndexOf);
            } else {
                extension = null;
            }

            String[] imageTypes = {"jpg", "jpeg", "jpe", "png", "bmp", "gif", "tif", "tiff"};
            // The map is used only as a set, and its values are never read.
            HashMap map = new HashMap();
            for (String put : imageTypes) {
                map.put(put, 0);
            }
            if (!map.containsKey(extension)) {
                isImage = false;
            }
            if (isImage) {
                // An image is wrapped in a minimal page with one img tag pointing at the file
                // name, while any other file goes through DrawableTintCompat.toHtml.
                parts = builder.buildPageDocument("<html><head></head><body><img src=\"" + fileName + "\"></body>", bookPath, pageData, dbPath);
            } else {
                parts = builder.buildPageDocument(DrawableTintCompat.toHtml(fileName), bookPath, pageData, dbPath);
            }
        }
        // The page is assembled in this order: head, header script, page script, style, body, then the closing
        // html tag.
        String result = Util.appendTwo(new StringBuilder().append(parts.documentHtml).append(parts.headerScript).append(parts.pageScript).append(parts.styleHtml), parts.bodyHtml, "\n</html>");

        // Only caching calls touch the map, and immediate loads from b pass false.
        if (isCache) {
            MessengerIpcClient pageCache = (MessengerIpcClient) this.e;
            HashMap pages = (HashMap) pageCache.context;
            // With three pages cached, drops the first or the third in sort order depending on the paging direction.
            if (pages.size() >= 3) {
                Integer[] integerArr = new Integer[0];
                Set keySet = pages.keySet();
                Integer[] integerArr2 = (Integer[]) keySet.toArray(integerArr);
                // The order comes from the cache's DepthComparator, not from natural integer
                // order.
                Arrays.sort(integerArr2, (DepthComparator) pageCache.executor);
                int first = 0;
                int third = 0;
                for (Object next : pages.keySet()) {
                    // Comparing by reference works because the sorted array holds the same Integer
                    // objects as the key set.
                    if (next == integerArr2[0]) {
                        first = (int) (Integer) next;
                    } else if (next == integerArr2[2]) {
                        third = (int) (Integer) next;
                    }
                }

                int currentPage = pageCache.state;
                // Example, assuming the comparator sorts ascending: with pages 4, 5 and 6 cached
                // and state 5, loading page 7 drops 4, and loading page 3 drops 6.
                if (currentPage < pageIndex) {
                    pages.remove(Integer.valueOf(first));
                } else if (currentPage >= pageIndex) {
                    pages.remove(Integer.valueOf(third));
                }
            }
            // When pageIndex is a new key and three pages were cached, this put brings the map
            // back to three entries, and the new page becomes the current one.
            pages.put(pageIndex, result);
            pageCache.state = pageIndex;
        }
        return result;
    }
}
