/*
 * Abstract type joining g_2 and e_2 that leaves isDone to subclasses.
 */
package com.google.common.util.concurrent;

public abstract class w_2 extends g_2 implements e_2 {
    @Override
    public abstract boolean isDone();
}
