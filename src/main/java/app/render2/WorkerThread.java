package app.render2;

import scheduler.TaskScheduler;

import sync.Monitor;

import tasks.TaskQueue;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Thread whose run loop is chosen by the constructor: an empty run, a low-priority
 * thread that waits until interrupted, a loop that drains {@link TaskQueue}, or the
 * wrapped runnable run at a raised priority.
 */
public final class WorkerThread extends Thread {
    /**
     * Fixed by the constructor used: 0 for no arguments, 1 for group and name, 2 for name, 3 for
     * runnable.
     */
    public final int mode;

    // ============ CONSTRUCTORS ============

    public WorkerThread() {
        super();
        mode = 0;
    }

    public WorkerThread(Runnable runnable) {
        super(runnable);
        mode = 3;
    }

    public WorkerThread(String name) {
        super(name);
        mode = 2;
    }

    public WorkerThread(ThreadGroup group, String name) {
        super(group, name);
        mode = 1;
    }

    // ============ HELPER METHODS ============

    private void idle() {
    }

    // ============ MAIN THREAD LOOP ============

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // Mode 0 returns at once, so the thread ends as soon as it starts.
                return;
            case 1:
                // 19 is Android's lowest priority. wait releases this monitor, and a notify just
                // loops back to waiting, so only an interrupt ends the thread.
                android.os.Process.setThreadPriority(19);
                synchronized (this) {
                    try {
                        while (true) {
                            wait();
                        }
                    } catch (InterruptedException e) {}
                }
                return;
            case 2:
                // An interrupt restarts this loop. Only receiving the head ends the thread.
                while (true) {
                    try {
                        while (true) {
                            Monitor monitor = TaskQueue.monitor;
                            ReentrantLock lock = TaskQueue.lock;
                            // The queue lock is held while awaiting the next task and is released
                            // in finally even if the wait throws.
                            lock.lock();
                            TaskQueue next;
                            try {
                                next = TaskScheduler.awaitNext();
                                // Stop once the queue head itself comes back
                                if (next == TaskQueue.head) {
                                    // The head is cleared while the lock is still held, before the
                                    // thread exits.
                                    TaskQueue.head = null;
                                    return;
                                }
                            } finally {
                                lock.unlock();
                            }
                            // expire runs outside the lock. A null result simply loops again.
                            if (next != null) {
                                next.expire();
                            }
                        }
                    } catch (InterruptedException e) {}
                }
            default:
                // On Android's scale, 9 is less favored than the default 0. This branch covers
                // mode 3, whose runnable then runs.
                android.os.Process.setThreadPriority(9);
                super.run();
                return;
        }
    }
}
