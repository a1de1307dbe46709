/*
 * Wraps an s_2 and a g_2 built over the given file store; a writes a marker only when the session
 * id changes.
 */
package com.google.firebase.crashlytics.internal.common;

import files.SettingManager;

import java.util.Objects;

public final class h_2 {
    public final s_2 a;
    public final g_2 b;

    public h_2(s_2 delegate, SettingManager fileStore) {
        a = delegate;
        b = new g_2(fileStore);
    }

    public final void a(final String sessionId) {
        g_2 store = b;
        // Locking on the store makes the compare, write and update one step, so a repeated id
        // writes no second marker.
        synchronized (store) {
            if (!Objects.equals(store.b, sessionId)) {
                g_2.a(store.a, sessionId, store.c);
                store.b = sessionId;
            }
        }
    }
}
