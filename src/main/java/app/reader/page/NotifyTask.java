/*
 * Runnable that carries a BookView and a branch number and is run later to report reader state.
 * Each branch reads the listener or logger and currentPage at run time, not when the task is
 * built, and skips a null listener or logger. Only branch 2 passes a value on, by calling
 * onPageChanged.
 */
package app.reader.page;

import com.google.android.gms.measurement.internal.z_2;

import epub.render.PageCountListener;

public final class NotifyTask implements Runnable {
    public final int mode;         // selects the branch in run()
    public final BookView reader;

    /**
     * Keeps the given mode; the marker byte is not read.
     */
    public NotifyTask(BookView bv, int mode, byte marker) {
        this.mode = mode;
        this.reader = bv;
    }

    // This overload always runs branch 0.
    public NotifyTask(BookView bv, int mode) {
        this.mode = 0;
        this.reader = bv;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                PageCountListener pcl = this.reader.listener;
                if (pcl != null) {
                    pcl.getClass();
                }
                break;
            }
            case 1: {
                BookView bv = this.reader;
                z_2 logger = bv.logger;
                if (logger != null) {
                    int currentPage = bv.currentPage;
                    logger.getClass();
                }
                break;
            }
            case 2: {
                BookView bv = this.reader;
                PageCountListener pcl = bv.listener;
                if (pcl != null) {
                    // currentPage is read at run time, so a page move between posting and running
                    // reports the newer page.
                    pcl.onPageChanged(bv.currentPage);
                }
                break;
            }
            default: {
                BookView bv = this.reader;
                PageCountListener pcl = bv.listener;
                if (pcl != null) {
                    int currentPage = bv.currentPage;
                    pcl.getClass();
                }
                break;
            }
        }
    }
}
