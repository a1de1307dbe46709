/*
 * Task that, when run, posts a ResultRunnable carrying its inherited result string to the owner's
 * delayHandler. The follow-up work therefore runs from that handler's queue, not inside this call.
 */
package app.reader;

import callbacks.ResultRunnable;

import app.background.AppConstants;
import task.Task;

public final class LoadPageTask extends Task {
    public final boolean flag;
    public final PageController owner;
    public final int page;
    public final String text;

    public LoadPageTask(PageController pageController, int i, boolean z, String str) {
        super();
        this.owner = pageController;
        this.page = i;
        this.flag = z;
        this.text = str;
    }

    @Override
    public final void run() {
        String str = this.result;
        int i = AppConstants.logLevel;
        this.owner.delayHandler.post(new ResultRunnable(this, str, false, 3));
    }
}
