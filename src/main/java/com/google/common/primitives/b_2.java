package com.google.common.primitives;

import java.util.Collection;

/** Guava's int helpers under their shrunk name; the work is Ints'. */
public final class b_2 {
    private b_2() {
    }

    /** toArray: the numbers of the collection as an int array. */
    public static int[] h(Collection<? extends Number> values) {
        return Ints.toArray(values);
    }
}
