/*
 * Reads and writes boolean settings through CommonUtils, one key per setting; the keys are
 * package-private so other classes in this package share them.
 */
package kr.co.belrolor.ebook.data;

import android.content.Context;

import app.background.CommonUtils;

/** Settings of the older start screen: pen detection and the guide. */
public class ConfigUtil {

    static final String KEY_PEN_DETECT = "KEY_PEN_DETECT";
    static final String KEY_PEN_MODE = "KEY_PEN_MODE";
    /**
     * PrefsManager.isGuideShown reads this same key, with a default of false.
     */
    static final String KEY_SHOW_GUIDE = "KEY_SHOW_GUIDE";

    /**
     * Defaults to true, so pen detection stays on until a false has been stored under its key.
     */
    public static boolean isPenDetectEnabled(Context context) {
        return CommonUtils.getBoolean(KEY_PEN_DETECT, true);
    }

    public static void setPenMode(Context context, boolean penMode) {
        CommonUtils.putBoolean(KEY_PEN_MODE, penMode);
    }

    public static boolean isPenMode(Context context) {
        return CommonUtils.getBoolean(KEY_PEN_MODE, false);
    }

    public static void setShowGuide(Context context, boolean show) {
        CommonUtils.putBoolean(KEY_SHOW_GUIDE, show);
    }
}
