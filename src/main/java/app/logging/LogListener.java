/*
 * Single-method callback interface that hands an o_2 report to listeners.
 */
package app.logging;

import com.google.firebase.crashlytics.internal.common.o_2;

public interface LogListener {
    void onLog(o_2 report);
}
