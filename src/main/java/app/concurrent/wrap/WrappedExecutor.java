/*
 * Executor that forwards tasks to an ExecutorService. The one-argument constructor sets mode 1, so
 * each task is wrapped in a PriorityRunnable that catches its exceptions. The constructor that
 * takes a handler sets mode 0, and tasks then pass through unwrapped.
 */
package app.concurrent.wrap;

import app.concurrent.thread.PriorityRunnable;

import app.handler.SwitchHandler;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class WrappedExecutor implements Executor {
    public final int mode;
    public final ExecutorService delegate;

    public WrappedExecutor(ExecutorService service) {
        this.mode = 1;
        this.delegate = service;
    }
    public WrappedExecutor(ExecutorService service, SwitchHandler handler) {
        this.mode = 0;
        this.delegate = service;
    }

    @Override
    public final void execute(Runnable command) {
        if (mode == 0) {
            delegate.execute(command);
        } else {
            delegate.execute(new PriorityRunnable(1, command));
        }
    }
}
