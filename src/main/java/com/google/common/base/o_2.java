package com.google.common.base;

/** Guava's argument and state checks under their shrunk names; the work is Preconditions'. */
public final class o_2 {
    private o_2() {
    }

    /** checkArgument. */
    public static void i(boolean expression) {
        Preconditions.checkArgument(expression);
    }

    /** checkState. */
    public static void t(boolean expression) {
        Preconditions.checkState(expression);
    }

    /** checkState with a message template and its argument. */
    public static void u(boolean expression, String template, Object arg) {
        Preconditions.checkState(expression, template, arg);
    }
}
