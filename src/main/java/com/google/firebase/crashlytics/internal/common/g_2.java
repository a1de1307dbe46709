/*
 * Holds a file store plus the last session id seen (b) and the id c that h_2 passes to the static
 * helper, which writes it into the session's directory as an empty marker file.
 */
package com.google.firebase.crashlytics.internal.common;

import android.util.Log;

import files.PathFilter;
import files.SettingManager;

import ordering.SortRule;

import java.io.IOException;

public final class g_2 {
    public static final PathFilter d;
    public static final SortRule e;
    public final SettingManager a;
    public String b;
    public String c;

    static {
        d = new PathFilter(2);
        e = new SortRule(15);
    }

    public g_2(SettingManager fileStore) {
        b = null;
        c = null;
        this.a = fileStore;
    }

    // Stores the App Quality Sessions id as an empty marker file of the session.
    public static void a(SettingManager fileStore, String sessionId, String appQualitySessionId) {
        // If either id is null, nothing is written and no error is raised.
        if (sessionId != null && appQualitySessionId != null) {
            try {
                // Example: id "abc" gives the file "aqs.abc". createNewFile returns false for a
                // file that already exists, and that result is not checked.
                fileStore.sessionFile(sessionId, "aqs." + appQualitySessionId).createNewFile();
            } catch (IOException e) {
                // An I/O failure is logged as a warning and swallowed, so the caller carries on.
                Log.w("FirebaseCrashlytics", "Failed to persist App Quality Sessions session id.", e);
            }
        }
    }
}
