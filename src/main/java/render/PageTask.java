package render;

import android.os.Handler;

import app.pagerender.ReaderEventListener;

import com.google.android.gms.measurement.internal.q1_2;
import com.google.firebase.crashlytics.internal.common.a_2;

import page.PageData;

/**
 * A chapter page the page loader renders on its worker: the HTML is built (and kept in the loader's
 * page cache when cache is set) and handed to the callback on the loader's handler.
 */
public final class PageTask implements Runnable {
    public final a_2 loader;
    public final boolean cache;
    public int pageIndex;
    public String fileName;
    public PageData pageData;
    public ReaderEventListener callback;
    public String dbPath;

    public PageTask(a_2 loader, boolean cache) {
        this.loader = loader;
        this.cache = cache;
    }

    @Override
    public void run() {
        String html;
        synchronized (this.loader) {
            html = this.loader.c(this.pageIndex, this.fileName, this.loader.a, this.pageData, this.dbPath, this.cache);
        }
        ((Handler) this.loader.d).post(new q1_2(19, this.callback, html));
    }
}
