package scheduler;

import java.util.concurrent.TimeUnit;

import tasks.TaskQueue;

/** Waits for the watchdog queue's next due task; called with TaskQueue.lock held. */
public final class TaskScheduler {
    public static final long IDLE_NANOS = TimeUnit.SECONDS.toNanos(60);

    private TaskScheduler() {
    }

    /**
     * The first task once its deadline has passed, removed from the queue; null when the wait ended
     * early (a task may have been added); the head itself when the queue stayed empty for a whole
     * idle period (or there is no queue), which tells the watchdog to stop.
     */
    public static TaskQueue awaitNext() throws InterruptedException {
        TaskQueue head = TaskQueue.head;
        if (head == null) {
            return null;
        }
        TaskQueue node = head.next;
        if (node == null) {
            long start = System.nanoTime();
            TaskQueue.monitor.condition.awaitNanos(IDLE_NANOS);
            return head.next == null && System.nanoTime() - start >= IDLE_NANOS ? head : null;
        }
        long wait = node.deadline - System.nanoTime();
        if (wait > 0) {
            TaskQueue.monitor.condition.awaitNanos(wait);
            return null;
        }
        head.next = node.next;
        node.next = null;
        return node;
    }
}
