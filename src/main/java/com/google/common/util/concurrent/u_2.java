/*
 * Holds two static helpers beside abstract methods whose bodies subclasses supply: d hands out the
 * shared DirectExecutor instance, and g reads the value of a future that is expected to be
 * finished already.
 */
package com.google.common.util.concurrent;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public abstract class u_2 {
    public static Executor d() {
        return DirectExecutor.INSTANCE;
    }

    public abstract boolean a(g_2 future, d_2 expected, d_2 update);

    public abstract boolean b(p_2 future, Object expected, Object update);

    public abstract boolean c(p_2 future, o_2 expected, o_2 update);

    public abstract d_2 e(g_2 future);

    public abstract o_2 f(g_2 future);

    // Reads a finished future, ignoring interrupts until done and restoring the interrupt flag afterwards.
    public static Object g(Future future) throws ExecutionException {
        boolean interrupted = false;
        com.google.common.base.o_2.u(future.isDone(), "Future was expected to be done: %s", future);
        // get can be interrupted before it returns, so each interrupt is remembered and get is
        // retried rather than abandoned.
        while (true) {
            Object value;
            try {
                value = future.get();
            } catch (InterruptedException unused) {
                interrupted = true;
                continue;
            } catch (Throwable th) {
                // The interrupt flag is restored before rethrowing, so an ExecutionException or
                // any other failure still leaves the thread marked interrupted if an interrupt was
                // absorbed.
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
                throw th;
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            return value;
        }
    }

    public abstract void h(o_2 waiter, o_2 next);

    public abstract void i(o_2 waiter, Thread thread);
}
