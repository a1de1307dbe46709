package com.google.android.gms.measurement.internal;

/** Placeholder under its shrunk name: kind 26 is the page-curl gesture model's request queue, which holds nothing. */
public final class B_2 {
    public final int kind;

    public B_2(int kind) {
        this.kind = kind;
    }
}
