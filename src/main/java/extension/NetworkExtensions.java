package extension;

import android.content.Context;

import fontpicker.ConnectivityHelper;

/**
 * Checks the font settings dialog makes before it changes the page layout.
 */
public final class NetworkExtensions {
    private static NetworkExtensions instance;

    public static synchronized NetworkExtensions getInstance() {
        if (instance == null) {
            instance = new NetworkExtensions();
        }
        return instance;
    }

    /** The side margins can be applied: pages are laid out as text, not shown as fixed images. */
    public boolean armsManager(Context context) {
        return !ConnectivityHelper.getInstance().isImageMode(context);
    }
}
