/*
 * Wraps a task and uses an integer mode, fixed at construction, to choose how it runs: 0 sets the
 * thread to default priority, 1 catches any exception the task throws, 2 sets background priority
 * 10, and any other value just runs the task.
 */
package app.concurrent.thread;

import android.util.Log;

public final class PriorityRunnable implements Runnable {
    public final int mode;
    public final Runnable delegate;

    public PriorityRunnable(int priority, Runnable runnable) {
        this.mode = priority;
        this.delegate = runnable;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        if (mode == 0) {
            android.os.Process.setThreadPriority(0);
            this.delegate.run();
            return;
        }
        if (mode == 1) {
            try {
                this.delegate.run();
            } catch (Exception e) {
                // The exception goes no further than this check, so a failing task never reaches
                // the calling thread.
                Log.isLoggable("TRuntime.".concat("Executor"), 6);
            }
            return;
        }
        if (mode != 2) {
            this.delegate.run();
        } else {
            android.os.Process.setThreadPriority(10);
            this.delegate.run();
        }
    }

    @Override
    public String toString() {
        // Only mode 3 reports the wrapped task's own string form.
        return this.mode != 3 ? super.toString() : this.delegate.toString();
    }
}
