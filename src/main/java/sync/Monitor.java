package sync;

import java.util.concurrent.locks.Condition;

/** The condition the timeout watchdog waits on, under tasks.TaskQueue.lock. */
public final class Monitor {
    public final Condition condition;

    public Monitor(Condition condition) {
        this.condition = condition;
    }
}
