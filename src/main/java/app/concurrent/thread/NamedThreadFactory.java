/*
 * Creates threads through the platform's default thread factory, gives every thread the same fixed
 * name, and wraps each task in a mode 0 PriorityRunnable so that the task runs at default
 * priority.
 */
package app.concurrent.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {

    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    public final String name;

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public final Thread newThread(Runnable command) {
        // Every thread from one factory gets an identical name, so names can't tell those threads
        // apart.
        var thread = defaultFactory.newThread(new PriorityRunnable(0, command));
        thread.setName(name);
        return thread;
    }
}
