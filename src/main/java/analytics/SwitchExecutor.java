/*
 * Executor whose behaviour is fixed by the mode given at construction. Modes 0, 2 and 3 run the
 * task on the calling thread, mode 1 posts it to MainThread.handler(), and any other mode starts a
 * new thread for each task.
 */
package analytics;

import support.MainThread;

import java.util.concurrent.Executor;

public final class SwitchExecutor implements Executor {
    public final int mode;

    public SwitchExecutor(int i) {
        this.mode = i;
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (this.mode) {
            case 0:
                runnable.run();
                return;
            case 1:
                MainThread.handler().post(runnable);
                return;
            case 2:
                runnable.run();
                return;
            case 3:
                runnable.run();
                return;
            default:
                new Thread(runnable).start();
                return;
        }
    }
}
