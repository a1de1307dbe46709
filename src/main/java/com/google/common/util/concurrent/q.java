/*
 * Adds only a static block to u_2: loading the class has reflection check that r_2 declares
 * volatile fields C0 of type Set and D0 of type int.
 */
package com.google.common.util.concurrent;

import java.util.Set;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class q extends u_2 {
    // Resolves the updaters for r_2's C0 and D0 fields.
    static {
        AtomicReferenceFieldUpdater.newUpdater(
                r_2.class,
                Set.class,
                "C0"
        );
        AtomicIntegerFieldUpdater.newUpdater(
                r_2.class,
                "D0"
        );
    }
}
