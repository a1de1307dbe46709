package tasks;

import java.util.concurrent.locks.ReentrantLock;

import sync.Monitor;

/**
 * A timed task of the watchdog queue (WorkerThread mode 2): nodes after the head sentinel, ordered
 * by deadline (System.nanoTime). The watchdog takes each one whose deadline has passed and expires it.
 */
public class TaskQueue {
    public static final ReentrantLock lock = new ReentrantLock();
    public static final Monitor monitor = new Monitor(lock.newCondition());
    public static TaskQueue head;

    public TaskQueue next;
    public long deadline;
    public Runnable onExpire;

    /** Runs the task's timeout action, outside the queue lock. */
    public void expire() {
        Runnable action = this.onExpire;
        if (action != null) {
            action.run();
        }
    }
}
