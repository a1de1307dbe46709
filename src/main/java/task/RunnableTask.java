package task;

import app.reader.page.NotifyTask;
import app.reader.page.ReaderState;

/**
 * Posted to the main thread once the page-curl view has settled after a release and stopped
 * rendering (kind 1): the view's listener is told the page it now shows.
 */
public final class RunnableTask implements Runnable {
    public final int kind;
    public final ReaderState state;

    public RunnableTask(int kind, ReaderState state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public void run() {
        if (this.kind == 1) {
            new NotifyTask(this.state.reader, 2, (byte) 0).run();
        }
    }
}
