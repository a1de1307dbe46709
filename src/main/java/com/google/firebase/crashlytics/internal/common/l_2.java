/*
 * Runnable that makes one call, w0.a(x0), on whichever thread runs it; the mode v0 selects a
 * branch, but case 0 and the default make that same call.
 */
package com.google.firebase.crashlytics.internal.common;

public final class l_2 implements Runnable {
    public final com.google.firebase.crashlytics.internal.settings.b_2 x0;
    public final p_2 w0;
    public final int v0;

    public l_2(p_2 target, com.google.firebase.crashlytics.internal.settings.b_2 settings, int mode) {
        v0 = mode;
        this.w0 = target;
        this.x0 = settings;
    }

    @Override
    public final void run() {
        switch (v0) {
            case 0:
                w0.a(x0);
                break;
            default:
                w0.a(x0);
                break;
        }
    }
}
