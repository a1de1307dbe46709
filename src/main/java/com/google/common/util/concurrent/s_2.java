/*
 * Extends r_2 with one public constant, F0, set to zero at class load.
 */
package com.google.common.util.concurrent;

public abstract class s_2 extends r_2 {
    public static final int F0;

    static {
        F0 = 0;
    }
}
