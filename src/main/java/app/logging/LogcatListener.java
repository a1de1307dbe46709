package app.logging;

import android.util.Log;

import com.google.firebase.crashlytics.internal.common.o_2;

/**
 * LogListener implementation that consults the FirebaseCrashlytics logcat tag.
 */
public final class LogcatListener implements LogListener {
    @Override
    public final void onLog(o_2 report) {
        // The report is not handled; only the debug log level is queried.
        Log.isLoggable("FirebaseCrashlytics", 3);
    }
}
