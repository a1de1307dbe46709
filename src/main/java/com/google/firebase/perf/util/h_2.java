package com.google.firebase.perf.util;

import java.util.concurrent.TimeUnit;

/** A timer under its shrunk name: started when made; b() is the time since then in microseconds. */
public final class h_2 {
    private final long startNanos = System.nanoTime();

    public long b() {
        return TimeUnit.NANOSECONDS.toMicros(System.nanoTime() - this.startNanos);
    }
}
