/*
 * Keeps one list of locks per thread, and a removes a lock's latest entry from the calling
 * thread's list once that thread no longer holds it.
 */
package com.google.common.util.concurrent;

import com.google.common.collect.g1_2;

import java.util.List;
import java.util.Objects;

import threading.ListThreadLocal;

public abstract class v_2 {
    public static final ListThreadLocal a;

    static {
        g1_2 builder = new g1_2();
        builder.b();
        builder.a();
        a = new ListThreadLocal(2);
    }

    public static void a(t_2 lock) {
        // A reentrant lock that is still held after a nested release keeps its entry, so only the
        // release that leaves it unheld removes it.
        if (!((CycleDetectingLockFactory$CycleDetectingReentrantLock) lock).isHeldByCurrentThread()) {
            List list = (List) a.get();
            Objects.requireNonNull(list);
            List list2 = (List) list;
            // Drops the most recent entry for this lock from this thread's list.
            for (int i = list2.size() - 1; i >= 0; i--) {
                // Matches by identity rather than equals, and stops after one removal so that
                // older entries for the same lock stay.
                if (list2.get(i) == lock) {
                    list2.remove(i);
                    break;
                }
            }
        }
    }
}
