package com.google.android.gms.internal.measurement;

/** A kind-tagged marker under its shrunk name: kind 22 is the data of RenderHelper(7), the bounds 8000/8000 a state is built from. */
public final class K1_2 {
    public final int kind;

    public K1_2(int kind) {
        this.kind = kind;
    }
}
