/*
 * Keeps one DeviceServices in the static INSTANCE. The first getHelper call creates it, and later
 * calls reuse it.
 */
package app.database;

import android.content.Context;

public final class DatabaseHolder {
    public static final DatabaseHolder INSTANCE = new DatabaseHolder();

    public DeviceServices helper;
    
    public static DeviceServices getHelper(final Context context) {
        // Locking INSTANCE makes the null check and the creation atomic, so concurrent first calls
        // to getHelper build only one helper.
        synchronized (INSTANCE) {
            if (INSTANCE.helper == null) {
                // The application context is preferred because the helper lives in a static field,
                // where an Activity context would be kept alive. The given context is used when no
                // application context is available.
                final Context appContext = context.getApplicationContext() != null ? context
                        .getApplicationContext() : context;
                INSTANCE.helper = new DeviceServices(appContext, 0, false);
            }
            return INSTANCE.helper;
        }
    }
}
