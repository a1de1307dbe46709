/*
 * Keeps two first-run flags as CommonUtils stored booleans. Both read false until they are set, so
 * a fresh install reports the font table as not set up and the default fonts as not added.
 */
package kr.co.belrolor.ebook.data;

import android.content.Context;

import app.background.CommonUtils;

/** Whether the font table was set up (first run) and the bundled default fonts were added. */
public class FontSettings {

    static final String KEY_FONT_INITIALIZED = "KEY_FONT_INITIALIZED";
    static final String KEY_DEFAULT_FONT_INSERTED = "KEY_DEFAULT_FONT_INSERTED";

    public static boolean isInitialized(Context context) {
        return CommonUtils.getBoolean(KEY_FONT_INITIALIZED, false);
    }

    /**
     * Only stores true, so this call cannot clear the flag.
     */
    public static void setInitialized(Context context) {
        CommonUtils.putBoolean(KEY_FONT_INITIALIZED, true);
    }

    public static boolean isDefaultFontInserted(Context context) {
        return CommonUtils.getBoolean(KEY_DEFAULT_FONT_INSERTED, false);
    }

    /**
     * Unlike setInitialized, this takes the value to store, so the default-font flag can be
     * cleared again.
     */
    public static void setDefaultFontInserted(Context context, boolean inserted) {
        CommonUtils.putBoolean(KEY_DEFAULT_FONT_INSERTED, inserted);
    }
}
